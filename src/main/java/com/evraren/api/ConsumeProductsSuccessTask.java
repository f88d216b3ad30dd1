/*
 * Runnable that ConsumeProductsListener.onSuccess posts to the UI thread; it sends the result
 * built by setBridetroStatus to Unity.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ConsumeProductsSuccessTask implements Runnable {
    final ConsumeProductsListener outer;
    private final JSONObject resultJson;

    ConsumeProductsSuccessTask(ConsumeProductsListener listener, JSONObject resultJson) {
        this.outer = listener;
        this.resultJson = resultJson;
    }

    public void run() {
        // Calls onConsumeProducts on the object named by mIABCallback, with the JSON serialized to
        // one string.
        UnityPlayer.UnitySendMessage(EvraRenBridge.mIABCallback, "onConsumeProducts", this.resultJson.toString());
    }
}
