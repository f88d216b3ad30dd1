package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Both callbacks merge bridetroStatus into the result and target one Unity method, so the status
 * field alone signals the outcome.
 */
class ShowProfilePageListener implements Bridetro.BridetroResponseListener {
    ShowProfilePageListener(ShowProfilePageTask parent) {
    }

    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new ShowProfilePageSuccessTask(this, resultJson));
    }

    public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new ShowProfilePageErrorTask(this, resultJson));
    }
}
