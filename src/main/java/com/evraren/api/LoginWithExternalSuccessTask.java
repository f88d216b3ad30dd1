/*
 * Runnable posted by LoginWithExternalListener.onSuccess to deliver a successful external login to
 * Unity.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class LoginWithExternalSuccessTask implements Runnable {
    final LoginWithExternalListener outer;
    private final JSONObject resultJson;

    LoginWithExternalSuccessTask(LoginWithExternalListener listener, JSONObject resultJson) {
        this.outer = listener;
        this.resultJson = resultJson;
    }

    public void run() {
        // Sends to onLogin, the same Unity method the plain login uses.
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onLogin", this.resultJson.toString());
    }
}
