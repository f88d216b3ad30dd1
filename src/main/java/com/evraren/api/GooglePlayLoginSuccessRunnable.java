/*
 * Sends a successful Google Play Games sign-in to Unity's onWebApi after logging it, adding the
 * requestId that GooglePlayLoginTask was given so the shared receiver can route the reply.
 */
package com.evraren.api;

import com.evraren.internal.util.BridetroLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

class GooglePlayLoginSuccessRunnable implements Runnable {
    final GooglePlayLoginListener owner;
    private final JSONObject resultJson;
    private final long requestId;

    GooglePlayLoginSuccessRunnable(GooglePlayLoginListener owner, JSONObject resultJson, long requestId) {
        this.owner = owner;
        this.resultJson = resultJson;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        BridetroLog.i("EvraRenBridge", "google login sucess result:" + resultJson.toString());
        try {
            // requestId is written into resultJson itself just before sending; a failed put leaves
            // it out, but the message is still sent.
            resultJson.put("requestId", requestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onWebApi", resultJson.toString());
    }
}
