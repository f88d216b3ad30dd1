/*
 * Runnable posted by ConsumeProductsV2Listener.onError; it reports a failed map-based consume to
 * Unity.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ConsumeProductsV2ErrorTask implements Runnable {
    final ConsumeProductsV2Listener outer;
    private final JSONObject resultJson;

    ConsumeProductsV2ErrorTask(ConsumeProductsV2Listener listener, JSONObject resultJson) {
        this.outer = listener;
        this.resultJson = resultJson;
    }

    public void run() {
        // Uses the same Unity method as the array-based error path, so Unity receives both kinds
        // of failure through one handler.
        UnityPlayer.UnitySendMessage(EvraRenBridge.mIABCallback, "onFailedToConsumeProducts", this.resultJson.toString());
    }
}
