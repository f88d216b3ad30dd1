/*
 * Sends a failed reward query result to Unity: run passes the stored JSON, as a string, to the
 * onFailedToQueryUserForReward method on the mCallback object.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class QueryUserForRewardErrorTask implements Runnable {
    QueryUserForRewardErrorTask(QueryUserForRewardListener parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToQueryUserForReward", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
