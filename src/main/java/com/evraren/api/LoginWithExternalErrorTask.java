/*
 * Runnable posted by LoginWithExternalListener.onError to report a failed external login to Unity.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class LoginWithExternalErrorTask implements Runnable {
    final LoginWithExternalListener outer;
    private final JSONObject resultJson;

    LoginWithExternalErrorTask(LoginWithExternalListener listener, JSONObject resultJson) {
        this.outer = listener;
        this.resultJson = resultJson;
    }

    public void run() {
        // Reuses onFailedToLogin, the same method as plain login failures, but without the log
        // line LoginErrorTask writes.
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToLogin", this.resultJson.toString());
    }
}
