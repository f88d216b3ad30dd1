/*
 * Receives the result of the SMS started by SendSmsTask and posts it to the UI thread, where the
 * chosen runnable sends it to Unity's success or failure method.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Bridges sendSMS callbacks to Unity; both paths wrap bridetroStatus and result with setBridetroStatus
 * and drop httpStatus.
 */
class SendSmsListener implements Bridetro.BridetroResponseListener {
    final SendSmsTask owner;

    SendSmsListener(SendSmsTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        // runOnUiThread either runs the runnable at once or queues it, so Unity is always messaged
        // from the UI thread.
        UnityPlayer.currentActivity.runOnUiThread(new SendSmsSuccessRunnable(this, resultJson));
    }

    @Override
    public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new SendSmsErrorRunnable(this, resultJson));
    }
}
