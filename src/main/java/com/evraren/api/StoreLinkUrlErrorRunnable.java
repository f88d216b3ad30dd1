/*
 * Reports a failed store link URL request to Unity's onFailedToStoreLinkUrl, sending the JSON that
 * StoreLinkUrlListener built and posted to the UI thread.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class StoreLinkUrlErrorRunnable implements Runnable {
    final StoreLinkUrlListener owner;
    private final JSONObject resultJson;

    StoreLinkUrlErrorRunnable(StoreLinkUrlListener owner, JSONObject resultJson) {
        this.owner = owner;
        this.resultJson = resultJson;
    }

    @Override
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToStoreLinkUrl", resultJson.toString());
    }
}
