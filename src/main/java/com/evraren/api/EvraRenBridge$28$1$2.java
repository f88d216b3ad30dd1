package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class EvraRenBridge$28$1$2 implements Runnable {
    EvraRenBridge$28$1$2(EvraRenBridge$28$1 parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    /**
     * Failures use the separate onFailedToFriends method, so Unity needs a handler for both.
     */
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToFriends", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
