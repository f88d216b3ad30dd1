/*
 * Runnable posted by UnregisterListener.onError; it reports a failed unregister to Unity's
 * onFailedToUnRegister method, spelled with a capital R.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class UnregisterErrorTask implements Runnable {
    final UnregisterListener outer;
    private final JSONObject resultJson;

    UnregisterErrorTask(UnregisterListener listener, JSONObject resultJson) {
        this.outer = listener;
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToUnRegister", this.resultJson.toString());
    }
}
