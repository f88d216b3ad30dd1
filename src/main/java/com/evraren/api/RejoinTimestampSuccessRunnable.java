/*
 * Sends a successful rejoin timestamp result to Unity's onGetRejoinTimestamp as a JSON string,
 * after RejoinTimestampListener has posted it to the UI thread.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class RejoinTimestampSuccessRunnable implements Runnable {
    final RejoinTimestampListener owner;
    private final JSONObject resultJson;

    RejoinTimestampSuccessRunnable(RejoinTimestampListener owner, JSONObject resultJson) {
        this.owner = owner;
        this.resultJson = resultJson;
    }

    @Override
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onGetRejoinTimestamp", resultJson.toString());
    }
}
