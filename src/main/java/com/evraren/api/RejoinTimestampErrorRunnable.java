/*
 * Reports a failed rejoin timestamp request to Unity's onFailedToGetRejoinTimestamp, sending the
 * JSON that RejoinTimestampListener prepared and posted to the UI thread.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class RejoinTimestampErrorRunnable implements Runnable {
    final RejoinTimestampListener owner;
    private final JSONObject resultJson;

    RejoinTimestampErrorRunnable(RejoinTimestampListener owner, JSONObject resultJson) {
        this.owner = owner;
        this.resultJson = resultJson;
    }

    @Override
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToGetRejoinTimestamp", resultJson.toString());
    }
}
