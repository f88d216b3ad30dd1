package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Both outcomes merge the SDK status into the result before posting to the UI thread; httpStatus
 * is not passed on to Unity.
 */
class EvraRenBridge$29$1 implements Bridetro.BridetroResponseListener {
    EvraRenBridge$29$1(EvraRenBridge$29 parent) {
    }

    public void onSuccess(int httpStatus, int status, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(status, result);
        UnityPlayer.currentActivity.runOnUiThread(new EvraRenBridge$29$1$1(this, resultJson));
    }

    public void onError(int httpStatus, int status, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(status, result);
        UnityPlayer.currentActivity.runOnUiThread(new EvraRenBridge$29$1$2(this, resultJson));
    }
}
