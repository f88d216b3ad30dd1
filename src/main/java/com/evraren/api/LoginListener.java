/*
 * Receives the outcome of the plain login started by LoginTask, logs it, wraps data with
 * setBridetroStatus and posts a success or error task to the UI thread, where the message to Unity
 * is sent.
 */
package com.evraren.api;

import com.evraren.internal.util.BridetroLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class LoginListener implements Bridetro.BridetroResponseListener {
    final LoginTask outer;

    LoginListener(LoginTask task) {
        this.outer = task;
    }

    /**
     * Logs on the calling thread, then queues the setBridetroStatus result for the UI thread;
     * statusCode is not forwarded.
     */
    public void onSuccess(int statusCode, int bridetroStatusCode, JSONObject data) {
        BridetroLog.i("EvraRenBridge", "onLogin in Bridge");
        JSONObject result = EvraRenBridge.setBridetroStatus(bridetroStatusCode, data);
        UnityPlayer.currentActivity.runOnUiThread(new LoginSuccessTask(this, result));
    }

    @Override
    public void onError(int statusCode, int bridetroStatusCode, JSONObject data) {
        // The failure is logged at info level, unlike InitializeErrorTask, which logs at error
        // level.
        BridetroLog.i("EvraRenBridge", "onFailedToLogin in Bridge");
        // Same wrapping as on success, so both outcomes reach Unity as output of the same
        // function.
        JSONObject result = EvraRenBridge.setBridetroStatus(bridetroStatusCode, data);
        UnityPlayer.currentActivity.runOnUiThread(new LoginErrorTask(this, result));
    }
}
