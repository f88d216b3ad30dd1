package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Both outcomes attach the status with setBridetroStatus and hand delivery to the UI thread;
 * UnityPlayer.currentActivity must be non-null when a response arrives.
 */
class RegistPhoneNumberListener implements Bridetro.BridetroResponseListener {
    final RegistPhoneNumberTask outer;

    RegistPhoneNumberListener(RegistPhoneNumberTask outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject jsonObject) {
        JSONObject resultJson =  EvraRenBridge.setBridetroStatus(bridetroStatus, jsonObject);
        UnityPlayer.currentActivity.runOnUiThread(
                new RegistPhoneNumberSuccessTask(this, resultJson)
        );
    }

    @Override
    public void onError(int httpStatus, int bridetroStatus, JSONObject jsonObject) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, jsonObject);
        UnityPlayer.currentActivity.runOnUiThread(
                new RegistPhoneNumberErrorTask(this, resultJson)
        );
    }
}
