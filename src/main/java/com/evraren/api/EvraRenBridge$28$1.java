package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Both outcomes carry the status-merged result JSON; only the target Unity method differs, and
 * httpStatus is never forwarded.
 */
class EvraRenBridge$28$1 implements Bridetro.BridetroResponseListener {
    EvraRenBridge$28$1(EvraRenBridge$28 parent) {
    }

    public void onSuccess(int httpStatus, int status, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(status, result);
        UnityPlayer.currentActivity.runOnUiThread(new EvraRenBridge$28$1$1(this, resultJson));
    }

    public void onError(int httpStatus, int status, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(status, result);
        UnityPlayer.currentActivity.runOnUiThread(new EvraRenBridge$28$1$2(this, resultJson));
    }
}
