package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class EvraRenBridge$3$1$1 implements Runnable {
    EvraRenBridge$3$1$1(EvraRenBridge$3$1 parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    /**
     * IAB init success goes to the object named by mIABCallback, not mCallback.
     */
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mIABCallback, "onIABInit", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
