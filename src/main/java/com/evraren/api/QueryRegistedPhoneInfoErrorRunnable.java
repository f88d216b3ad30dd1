/*
 * Sends a failed registered phone info query to Unity's onFailedToQueryRegistedPhoneInfo, using
 * the JSON that QueryRegistedPhoneInfoListener built from the Bridetro status and result.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class QueryRegistedPhoneInfoErrorRunnable implements Runnable {
    final QueryRegistedPhoneInfoListener owner;
    private final JSONObject resultJson;

    QueryRegistedPhoneInfoErrorRunnable(QueryRegistedPhoneInfoListener owner, JSONObject resultJson) {
        this.owner = owner;
        this.resultJson = resultJson;
    }

    @Override
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToQueryRegistedPhoneInfo", resultJson.toString());
    }
}
