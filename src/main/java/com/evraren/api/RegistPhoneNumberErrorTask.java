/*
 * Runnable that forwards a failed phone-number registration's JSON to the Unity receiver named in
 * EvraRenBridge.mCallback when it runs.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Registration failures go to onFailedToRegistPhoneNumber, a separate method from the success one.
 */
class RegistPhoneNumberErrorTask implements Runnable {
    final RegistPhoneNumberListener owner;
    private final JSONObject resultJson;

    RegistPhoneNumberErrorTask(RegistPhoneNumberListener owner, JSONObject resultJson) {
        this.owner = owner;
        this.resultJson = resultJson;
    }

    @Override
    public void run() {
        // mCallback is read at run time, and resultJson is serialized only then.
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToRegistPhoneNumber", resultJson.toString());
    }
}
