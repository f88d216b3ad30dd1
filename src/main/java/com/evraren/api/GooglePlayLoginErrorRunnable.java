/*
 * Reports a failed Google Play Games sign-in to Unity's shared onWebApi method, first logging the
 * payload and then tagging it with requestId so Unity can match the reply to its call.
 */
package com.evraren.api;

import com.evraren.internal.util.BridetroLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

class GooglePlayLoginErrorRunnable implements Runnable {
    final GooglePlayLoginListener owner;
    private final JSONObject resultJson;
    private final long requestId;

    GooglePlayLoginErrorRunnable(GooglePlayLoginListener owner, JSONObject resultJson, long requestId) {
        this.owner = owner;
        this.resultJson = resultJson;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        BridetroLog.i("EvraRenBridge", "google login failed result:" + resultJson.toString());
        try {
            // If put throws, the trace is printed and the message still goes out, only without
            // requestId.
            resultJson.put("requestId", requestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onWebApi", resultJson.toString());
    }
}
