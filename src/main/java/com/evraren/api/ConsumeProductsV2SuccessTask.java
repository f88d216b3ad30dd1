/*
 * Runnable posted by ConsumeProductsV2Listener.onSuccess to send a map-based consume result to
 * Unity.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ConsumeProductsV2SuccessTask implements Runnable {
    final ConsumeProductsV2Listener outer;
    private final JSONObject resultJson;

    ConsumeProductsV2SuccessTask(ConsumeProductsV2Listener listener, JSONObject resultJson) {
        this.outer = listener;
        this.resultJson = resultJson;
    }

    public void run() {
        // Shares onConsumeProducts with the array-based path; the payload is the setBridetroStatus
        // result the listener built.
        UnityPlayer.UnitySendMessage(EvraRenBridge.mIABCallback, "onConsumeProducts", this.resultJson.toString());
    }
}
