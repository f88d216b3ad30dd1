/*
 * Both callbacks pass the Bridetro status and result to EvraRenBridge.setBridetroStatus. On the
 * Unity activity's UI thread they send the returned JSON to onGetSmsAuthCode on success or
 * onFailedToGetSmsAuthCode on error. The HTTP status is not forwarded.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Listener for the SMS auth code request. It forwards the result to EvraRenBridge.mCallback.
 */
class GetSmsAuthCodeListener
implements Bridetro.BridetroResponseListener {
    GetSmsAuthCodeListener() {
    }

    @Override
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
        // The JSON is built on the calling thread and captured as final, so the UI-thread Runnable
        // sends exactly that object.
        final JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onGetSmsAuthCode", resultJson.toString());
            }
        });
    }

    @Override
    public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
        // The error path uses the same status handling; only the Unity method name differs.
        final JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToGetSmsAuthCode", resultJson.toString());
            }
        });
    }
}
