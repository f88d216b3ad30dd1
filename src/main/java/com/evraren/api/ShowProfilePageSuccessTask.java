/*
 * Sends a successful profile page result to Unity as a JSON string. It calls onShowProfilePage,
 * the method the error task also calls.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ShowProfilePageSuccessTask implements Runnable {
    ShowProfilePageSuccessTask(ShowProfilePageListener parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onShowProfilePage", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
