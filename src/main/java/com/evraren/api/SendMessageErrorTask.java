/*
 * Sends a failed send-message result to Unity: run passes the stored JSON, as a string, to
 * onFailedToSendMessage on mCallback.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class SendMessageErrorTask implements Runnable {
    SendMessageErrorTask(SendMessageListener parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToSendMessage", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
