/*
 * Receives the outcome of the external-account login started by LoginWithExternalTask, wraps data
 * with setBridetroStatus and posts the matching task to the UI thread so Unity is called there.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class LoginWithExternalListener implements Bridetro.BridetroResponseListener {
    final LoginWithExternalTask outer;

    LoginWithExternalListener(LoginWithExternalTask task) {
        this.outer = task;
    }

    /**
     * statusCode is dropped; Unity sees only the setBridetroStatus result.
     */
    public void onSuccess(int statusCode, int bridetroStatusCode, JSONObject data) {
        JSONObject result = EvraRenBridge.setBridetroStatus(bridetroStatusCode, data);
        UnityPlayer.currentActivity.runOnUiThread(new LoginWithExternalSuccessTask(this, result));
    }

    public void onError(int statusCode, int bridetroStatusCode, JSONObject data) {
        // Unlike LoginListener, neither path logs anything here.
        JSONObject result = EvraRenBridge.setBridetroStatus(bridetroStatusCode, data);
        UnityPlayer.currentActivity.runOnUiThread(new LoginWithExternalErrorTask(this, result));
    }
}
