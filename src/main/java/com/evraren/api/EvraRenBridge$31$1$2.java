package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class EvraRenBridge$31$1$2 implements Runnable {
    EvraRenBridge$31$1$2(EvraRenBridge$31$1 parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    /**
     * Same Unity method as the success path; only the status inside resultJson tells them apart.
     */
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onShowArticleContentPage", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
