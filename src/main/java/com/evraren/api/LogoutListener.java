/*
 * Receives the result of the logout started by LogoutTask and hands a success or error task to the
 * UI thread, where the Unity message is sent.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Both outcomes wrap data with setBridetroStatus and hop to the UI thread; statusCode is never
 * forwarded.
 */
class LogoutListener implements Bridetro.BridetroResponseListener {
    final LogoutTask outer;

    LogoutListener(LogoutTask task) {
        this.outer = task;
    }

    public void onSuccess(int statusCode, int bridetroStatusCode, JSONObject data) {
        // runOnUiThread runs the task at once if this callback is already on the UI thread,
        // otherwise it queues it.
        JSONObject result = EvraRenBridge.setBridetroStatus(bridetroStatusCode, data);
        UnityPlayer.currentActivity.runOnUiThread(new LogoutSuccessTask(this, result));
    }

    public void onError(int statusCode, int bridetroStatusCode, JSONObject data) {
        JSONObject result = EvraRenBridge.setBridetroStatus(bridetroStatusCode, data);
        UnityPlayer.currentActivity.runOnUiThread(new LogoutErrorTask(this, result));
    }
}
