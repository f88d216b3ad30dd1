/*
 * Carries the reply to a rejoin timestamp request from Bridetro to Unity: RejoinTimestampTask
 * creates one listener per run, and each callback selects the runnable that sends the payload on.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Moves rejoin timestamp responses onto the UI thread; both paths pass bridetroStatus and result
 * through setBridetroStatus, dropping httpStatus.
 */
class RejoinTimestampListener implements Bridetro.BridetroResponseListener {
    final RejoinTimestampTask owner;

    RejoinTimestampListener(RejoinTimestampTask task) {
        this.owner = task;
    }

    @Override
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new RejoinTimestampSuccessRunnable(this, resultJson));
    }

    @Override
    public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        // Errors use the same payload shape as successes; only the Unity method name they reach
        // differs.
        UnityPlayer.currentActivity.runOnUiThread(new RejoinTimestampErrorRunnable(this, resultJson));
    }
}
