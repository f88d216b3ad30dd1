/*
 * Sends a failed local user lookup to Unity: run passes the stored JSON, as a string, to
 * onFailedToLocalUser on mCallback.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class LocalUserErrorTask implements Runnable {
    LocalUserErrorTask(LocalUserListener parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToLocalUser", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
