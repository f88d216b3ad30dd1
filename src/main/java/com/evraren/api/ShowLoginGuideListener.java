/*
 * Receives the login-guide outcome, tags the server body with the status through
 * setBridetroStatus, and posts a success or error task to the UI thread with runOnUiThread. Both
 * tasks call the same Unity method, so the split only decides which runnable runs.
 * UnityPlayer.currentActivity must be set when a response arrives.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ShowLoginGuideListener implements Bridetro.BridetroResponseListener {
    final ShowLoginGuideTask outer;

    ShowLoginGuideListener(ShowLoginGuideTask outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject jsonObject) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, jsonObject);

        UnityPlayer.currentActivity.runOnUiThread(
                new ShowLoginGuideSuccessTask(this, resultJson)
        );
    }

    @Override
    public void onError(int httpStatus, int bridetroStatus, JSONObject jsonObject) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, jsonObject);
        UnityPlayer.currentActivity.runOnUiThread(
                new ShowLoginGuideErrorTask(this, resultJson)
        );
    }
}
