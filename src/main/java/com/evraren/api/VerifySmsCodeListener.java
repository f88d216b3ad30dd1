/*
 * Both callbacks pass the Bridetro status and result to EvraRenBridge.setBridetroStatus. On the
 * Unity activity's UI thread they send the returned JSON to onVerifySmsCode on success or
 * onFailedToVerifySmsCode on error. The HTTP status is dropped.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Listener for SMS code verification. It forwards the result to EvraRenBridge.mCallback.
 */
class VerifySmsCodeListener
implements Bridetro.BridetroResponseListener {
    VerifySmsCodeListener() {
    }

    @Override
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
        // The JSON is built before posting, so the Runnable only sends an already finished string.
        final JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onVerifySmsCode", resultJson.toString());
            }
        });
    }

    @Override
    public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
        // The error path has the same order as onSuccess; only the Unity method name differs.
        final JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToVerifySmsCode", resultJson.toString());
            }
        });
    }
}
