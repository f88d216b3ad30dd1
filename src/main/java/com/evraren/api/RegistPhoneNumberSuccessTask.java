/*
 * Sends a successful phone number registration result to Unity's onRegistPhoneNumber as a JSON
 * string, holding the RegistPhoneNumberListener it was created for as owner.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class RegistPhoneNumberSuccessTask implements Runnable {
    final RegistPhoneNumberListener owner;
    private final JSONObject resultJson;

    RegistPhoneNumberSuccessTask(RegistPhoneNumberListener owner, JSONObject resultJson) {
        this.owner = owner;
        this.resultJson = resultJson;
    }

    @Override
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onRegistPhoneNumber", resultJson.toString());
    }
}
