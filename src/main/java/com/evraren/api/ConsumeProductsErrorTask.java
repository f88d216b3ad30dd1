/*
 * Runnable that ConsumeProductsListener.onError posts to the UI thread; it hands the already
 * wrapped failure JSON to Unity.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ConsumeProductsErrorTask implements Runnable {
    final ConsumeProductsListener outer;
    private final JSONObject resultJson;

    ConsumeProductsErrorTask(ConsumeProductsListener listener, JSONObject resultJson) {
        this.outer = listener;
        this.resultJson = resultJson;
    }

    public void run() {
        // The object name comes from EvraRenBridge.mIABCallback when run executes, not when the
        // task is built.
        UnityPlayer.UnitySendMessage(EvraRenBridge.mIABCallback, "onFailedToConsumeProducts", this.resultJson.toString());
    }
}
