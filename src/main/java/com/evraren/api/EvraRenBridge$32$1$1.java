package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class EvraRenBridge$32$1$1 implements Runnable {
    EvraRenBridge$32$1$1(EvraRenBridge$32$1 parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public void run() {
        // Success and failure both call onShowArticlePage; the status in the payload is what
        // distinguishes them.
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onShowArticlePage", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
