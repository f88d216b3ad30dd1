/*
 * Sends a successful store link URL result to Unity's onStoreLinkUrl as a JSON string, after
 * StoreLinkUrlListener has posted it to the UI thread.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class StoreLinkUrlSuccessRunnable implements Runnable {
    final StoreLinkUrlListener owner;
    private final JSONObject resultJson;

    StoreLinkUrlSuccessRunnable(StoreLinkUrlListener owner, JSONObject resultJson) {
        this.owner = owner;
        this.resultJson = resultJson;
    }

    @Override
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onStoreLinkUrl", resultJson.toString());
    }
}
