/*
 * Runnable posted by LoginListener.onSuccess; it sends the wrapped login result to Unity's onLogin
 * method and then logs that it did so.
 */
package com.evraren.api;

import com.evraren.internal.util.BridetroLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class LoginSuccessTask implements Runnable {
    final LoginListener outer;
    private final JSONObject resultJson;

    LoginSuccessTask(LoginListener listener, JSONObject resultJson) {
        this.outer = listener;
        this.resultJson = resultJson;
    }

    public void run() {
        // LoginWithExternalSuccessTask targets the same onLogin method, so Unity handles both
        // login kinds in one place.
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onLogin", this.resultJson.toString());
        BridetroLog.i("EvraRenBridge", "onLogin callback sent. callback function:" + EvraRenBridge.mCallback);
    }
}
