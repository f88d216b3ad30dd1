package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Both outcomes merge the SDK status into the result and post to the UI thread; httpStatus is not
 * forwarded to Unity.
 */
class EvraRenBridge$35$1 implements Bridetro.BridetroResponseListener {
    EvraRenBridge$35$1(EvraRenBridge$35 parent) {
    }

    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new EvraRenBridge$35$1$1(this, resultJson));
    }

    public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new EvraRenBridge$35$1$2(this, resultJson));
    }
}
