/*
 * Sends a successful friends result to Unity: run passes the stored JSON, as a string, to the
 * onFriends method on the mCallback object.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class FriendsSuccessTask implements Runnable {
    FriendsSuccessTask(FriendsListener parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFriends", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
