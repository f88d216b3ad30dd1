/*
 * Runnable posted by LogoutListener.onSuccess; it sends the wrapped logout result to Unity's
 * onLogout method.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class LogoutSuccessTask implements Runnable {
    final LogoutListener outer;
    private final JSONObject resultJson;

    LogoutSuccessTask(LogoutListener listener, JSONObject resultJson) {
        this.outer = listener;
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onLogout", this.resultJson.toString());
    }
}
