/*
 * Sends a successful SMS invite result to Unity: run passes the stored JSON, as a string, to
 * onInviteBySms on mCallback.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class InviteBySmsSuccessTask implements Runnable {
    InviteBySmsSuccessTask(InviteBySmsListener parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onInviteBySms", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
