package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class SendMessageListener implements Bridetro.BridetroResponseListener {
    /**
     * Only bridetroStatus reaches Unity, merged into the result; httpStatus is dropped, and delivery
     * is posted to the UI thread.
     */
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new SendMessageSuccessTask(this, resultJson));
    }

    public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new SendMessageErrorTask(this, resultJson));
    }
}
