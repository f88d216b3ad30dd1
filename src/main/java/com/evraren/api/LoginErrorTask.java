/*
 * Runnable that LoginListener.onError posts to the UI thread; it delivers the wrapped failure JSON
 * to Unity through mCallback.
 */
package com.evraren.api;

import com.evraren.internal.util.BridetroLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class LoginErrorTask implements Runnable {
    final LoginListener outer;
    private final JSONObject resultJson;

    LoginErrorTask(LoginListener listener, JSONObject resultJson) {
        this.outer = listener;
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToLogin", this.resultJson.toString());
        // Logged after the send, so the log line shows which object name the message was addressed
        // to.
        BridetroLog.i("EvraRenBridge", "onFailedToLogin callback sent callback function:" + EvraRenBridge.mCallback);
    }
}
