/*
 * Sends a successful reward query result to Unity: run passes the stored JSON, as a string, to the
 * onQueryUserForReward method on the mCallback object.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class QueryUserForRewardSuccessTask implements Runnable {
    QueryUserForRewardSuccessTask(QueryUserForRewardListener parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onQueryUserForReward", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
