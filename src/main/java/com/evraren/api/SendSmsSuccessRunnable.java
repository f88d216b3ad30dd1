/*
 * Sends a successful SMS result to Unity's onSendSms as a JSON string, once SendSmsListener has
 * posted it to the UI thread.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class SendSmsSuccessRunnable implements Runnable {
    final SendSmsListener owner;
    private final JSONObject resultJson;

    SendSmsSuccessRunnable(SendSmsListener owner, JSONObject resultJson) {
        this.owner = owner;
        this.resultJson = resultJson;
    }

    @Override
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onSendSms", resultJson.toString());
    }
}
