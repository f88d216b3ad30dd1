package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class EvraRenBridge$3$1$2 implements Runnable {
    EvraRenBridge$3$1$2(EvraRenBridge$3$1 parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    /**
     * This failure goes to mCallback, so the handler for onFailedToIABInit must live there.
     */
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToIABInit", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
