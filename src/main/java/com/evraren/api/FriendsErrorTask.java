/*
 * Sends a failed friends result to Unity: run passes the stored JSON, as a string, to the
 * onFailedToFriends method on the mCallback object.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class FriendsErrorTask implements Runnable {
    FriendsErrorTask(FriendsListener parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToFriends", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
