package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Both callbacks merge bridetroStatus into the result and target one Unity method, so the status
 * field alone signals the outcome.
 */
class ShowArticlePageListener implements Bridetro.BridetroResponseListener {
    ShowArticlePageListener(ShowArticlePageTask parent) {
    }

    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new ShowArticlePageSuccessTask(this, resultJson));
    }

    public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new ShowArticlePageErrorTask(this, resultJson));
    }
}
