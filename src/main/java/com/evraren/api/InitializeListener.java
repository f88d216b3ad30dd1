/*
 * Receives the result of initialize and posts a task to the UI thread that notifies Unity through
 * mCallback, not the purchase callback.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class InitializeListener implements Bridetro.BridetroResponseListener {
    final InitializeTask outer;

    InitializeListener(InitializeTask task) {
        this.outer = task;
    }

    /**
     * Both codes and data are ignored here; Unity only learns that initialization succeeded.
     */
    public void onSuccess(int statusCode, int bridetroStatusCode, JSONObject data) {
        UnityPlayer.currentActivity.runOnUiThread(new InitializeSuccessTask(this));
    }

    @Override
    public void onError(int statusCode, int bridetroStatusCode, JSONObject data) {
        UnityPlayer.currentActivity.runOnUiThread(new InitializeErrorTask(this, data));
    }
}
