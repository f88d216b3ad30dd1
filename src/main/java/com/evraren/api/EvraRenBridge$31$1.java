package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Both callbacks merge bridetroStatus into the result and route to one Unity method, so that status
 * field is the only outcome signal.
 */
class EvraRenBridge$31$1 implements Bridetro.BridetroResponseListener {
    EvraRenBridge$31$1(EvraRenBridge$31 parent) {
    }

    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new EvraRenBridge$31$1$1(this, resultJson));
    }

    public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new EvraRenBridge$31$1$2(this, resultJson));
    }
}
