/*
 * Sends a failed SMS invite result to Unity: run passes the stored JSON, as a string, to
 * onFailedToInviteBySms on mCallback.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class InviteBySmsErrorTask implements Runnable {
    InviteBySmsErrorTask(InviteBySmsListener parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToInviteBySms", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
