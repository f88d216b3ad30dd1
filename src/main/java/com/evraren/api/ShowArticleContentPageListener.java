package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Both callbacks merge bridetroStatus into the result and route to one Unity method, so that status
 * field is the only outcome signal.
 */
class ShowArticleContentPageListener implements Bridetro.BridetroResponseListener {
    ShowArticleContentPageListener(ShowArticleContentPageTask parent) {
    }

    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new ShowArticleContentPageSuccessTask(this, resultJson));
    }

    public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new ShowArticleContentPageErrorTask(this, resultJson));
    }
}
