/*
 * Runnable posted by UnregisterListener.onSuccess; it delivers the wrapped result to Unity's
 * onUnRegister method on the object named by mCallback.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class UnregisterSuccessTask implements Runnable {
    final UnregisterListener outer;
    private final JSONObject resultJson;

    UnregisterSuccessTask(UnregisterListener listener, JSONObject resultJson) {
        this.outer = listener;
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onUnRegister", this.resultJson.toString());
    }
}
