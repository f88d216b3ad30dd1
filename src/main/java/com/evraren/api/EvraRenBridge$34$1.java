package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Unlike the other listeners, neither status nor result is forwarded; only which callback fires
 * matters.
 */
class EvraRenBridge$34$1 implements Bridetro.BridetroResponseListener {
    EvraRenBridge$34$1(EvraRenBridge$34 parent) {
    }

    // The local user lookup only serves as a session check; its result is not forwarded.
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
        UnityPlayer.currentActivity.runOnUiThread(new EvraRenBridge$34$1$1(this));
    }

    public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
        UnityPlayer.currentActivity.runOnUiThread(new EvraRenBridge$34$1$2(this));
    }
}
