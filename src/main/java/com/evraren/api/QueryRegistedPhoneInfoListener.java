/*
 * Receives the answer to the query started by QueryRegistedPhoneInfoTask and hands it to one of
 * two runnables, which send it to separate Unity methods for success and failure.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Forwards queryRegistedPhoneInfo responses to the UI thread; on both paths httpStatus is dropped
 * and setBridetroStatus builds the payload.
 */
class QueryRegistedPhoneInfoListener implements Bridetro.BridetroResponseListener {
    final QueryRegistedPhoneInfoTask owner;

    QueryRegistedPhoneInfoListener(QueryRegistedPhoneInfoTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        // Posting through runOnUiThread keeps the Unity message on the UI thread even when
        // Bridetro calls back on another thread.
        UnityPlayer.currentActivity.runOnUiThread(new QueryRegistedPhoneInfoSuccessRunnable(this, resultJson));
    }

    @Override
    public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new QueryRegistedPhoneInfoErrorRunnable(this, resultJson));
    }
}
