package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class EvraRenBridge$29$1$2 implements Runnable {
    EvraRenBridge$29$1$2(EvraRenBridge$29$1 parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    /**
     * Failures reach the separate onFailedToInviteBySms method with the same status-merged payload
     * shape.
     */
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToInviteBySms", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
