package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class EvraRenBridge$27$1 implements Runnable {
    final EvraRenBridge$27 outer;
    private final JSONObject resultJson;

    EvraRenBridge$27$1(EvraRenBridge$27 listener, JSONObject resultJson) {
        this.outer = listener;
        this.resultJson=resultJson;
    }

    /**
     * Sends onSendMessage to mCallback, which is read when this runs, not when constructed.
     */
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onSendMessage", this.resultJson.toString());
    }
}
