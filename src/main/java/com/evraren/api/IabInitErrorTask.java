/*
 * Sends a failed IAB init result to onFailedToIABInit as a JSON string. It targets the mCallback
 * object, while the success task targets mIABCallback.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class IabInitErrorTask implements Runnable {
    IabInitErrorTask(IabInitListener parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToIABInit", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
