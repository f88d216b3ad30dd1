/*
 * Sends a successful registered phone info query to Unity's onQueryRegistedPhoneInfo as a JSON
 * string, once QueryRegistedPhoneInfoListener has posted it to the UI thread.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class QueryRegistedPhoneInfoSuccessRunnable implements Runnable {
    final QueryRegistedPhoneInfoListener owner;
    private final JSONObject resultJson;

    QueryRegistedPhoneInfoSuccessRunnable(QueryRegistedPhoneInfoListener owner, JSONObject resultJson) {
        this.owner = owner;
        this.resultJson = resultJson;
    }

    @Override
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onQueryRegistedPhoneInfo", resultJson.toString());
    }
}
