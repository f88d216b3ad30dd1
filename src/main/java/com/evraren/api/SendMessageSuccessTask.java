/*
 * Runnable that forwards a SendMessageListener result to Unity's onSendMessage method on the
 * object named by mCallback.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class SendMessageSuccessTask implements Runnable {
    final SendMessageListener outer;
    private final JSONObject resultJson;

    SendMessageSuccessTask(SendMessageListener listener, JSONObject resultJson) {
        this.outer = listener;
        this.resultJson=resultJson;
    }

    public void run() {
        // The JSON is serialized with toString, so Unity receives it as one string.
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onSendMessage", this.resultJson.toString());
    }
}
