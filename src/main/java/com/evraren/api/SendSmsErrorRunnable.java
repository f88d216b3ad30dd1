/*
 * Reports a failed SMS send to Unity's onFailedToSendSms with the JSON that SendSmsListener
 * prepared and posted to the UI thread.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class SendSmsErrorRunnable implements Runnable {
    final SendSmsListener owner;
    private final JSONObject resultJson;

    SendSmsErrorRunnable(SendSmsListener owner, JSONObject resultJson) {
        this.owner = owner;
        this.resultJson = resultJson;
    }

    @Override
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToSendSms", resultJson.toString());
    }
}
