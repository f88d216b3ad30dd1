package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Unlike the other listeners, neither status nor result is forwarded; only which callback fires
 * matters.
 */
class IsValidSessionListener implements Bridetro.BridetroResponseListener {
    IsValidSessionListener(IsValidSessionTask parent) {
    }

    // The local user lookup only serves as a session check; its result is not forwarded.
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
        UnityPlayer.currentActivity.runOnUiThread(new IsValidSessionSuccessTask(this));
    }

    public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
        UnityPlayer.currentActivity.runOnUiThread(new IsValidSessionErrorTask(this));
    }
}
