/*
 * Runnable posted by LogoutListener.onError; it reports a failed logout to Unity with the wrapped
 * JSON.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class LogoutErrorTask implements Runnable {
    final LogoutListener outer;
    private final JSONObject resultJson;

    LogoutErrorTask(LogoutListener listener, JSONObject resultJson) {
        this.outer = listener;
        this.resultJson = resultJson;
    }

    public void run() {
        // The object name is read from mCallback when the task runs.
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToLogout", this.resultJson.toString());
    }
}
