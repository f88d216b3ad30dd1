/*
 * Sends a successful IAB init result to onIABInit as a JSON string. It targets the mIABCallback
 * object rather than mCallback, unlike the error task.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class IabInitSuccessTask implements Runnable {
    IabInitSuccessTask(IabInitListener parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mIABCallback, "onIABInit", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
