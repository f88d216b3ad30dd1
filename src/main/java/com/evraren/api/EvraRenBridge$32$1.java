package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Both callbacks merge bridetroStatus into the result and target one Unity method, so the status
 * field alone signals the outcome.
 */
class EvraRenBridge$32$1 implements Bridetro.BridetroResponseListener {
    EvraRenBridge$32$1(EvraRenBridge$32 parent) {
    }

    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new EvraRenBridge$32$1$1(this, resultJson));
    }

    public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new EvraRenBridge$32$1$2(this, resultJson));
    }
}
