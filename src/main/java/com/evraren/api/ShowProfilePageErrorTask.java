/*
 * Sends a failed profile page result to Unity as a JSON string. It calls onShowProfilePage, the
 * same method the success task calls.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ShowProfilePageErrorTask implements Runnable {
    ShowProfilePageErrorTask(ShowProfilePageListener parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onShowProfilePage", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
