/*
 * Sends the local user data to Unity: run passes the stored JSON, as a string, to onLocalUser on
 * mCallback.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class LocalUserSuccessTask implements Runnable {
    LocalUserSuccessTask(LocalUserListener parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onLocalUser", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
