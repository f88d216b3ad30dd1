/*
 * Routes the store link URL reply to Unity on the UI thread; each callback merges bridetroStatus
 * and result through setBridetroStatus, drops httpStatus and picks the success or failure
 * runnable.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Unlike the other listeners shown, it keeps no owner, so it is created without a task.
 */
class StoreLinkUrlListener implements Bridetro.BridetroResponseListener {

    @Override
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new StoreLinkUrlSuccessRunnable(this, resultJson));
    }

    @Override
    public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new StoreLinkUrlErrorRunnable(this, resultJson));
    }
}
