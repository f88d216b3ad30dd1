package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class EvraRenBridge$31$1$1 implements Runnable {
    EvraRenBridge$31$1$1(EvraRenBridge$31$1 parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    /**
     * Success and failure both call onShowArticleContentPage; the receiver must read the status in
     * the payload.
     */
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onShowArticleContentPage", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
