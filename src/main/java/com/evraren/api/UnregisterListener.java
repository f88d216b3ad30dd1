/*
 * Receives the outcome of the unregister started by UnregisterTask and posts the matching task to
 * the UI thread, where the Unity message is sent.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Routes unregister results to Unity through the UI thread; Unity sees the setBridetroStatus result,
 * never statusCode.
 */
class UnregisterListener implements Bridetro.BridetroResponseListener {
    final UnregisterTask outer;

    UnregisterListener(UnregisterTask task) {
        this.outer = task;
    }

    public void onSuccess(int statusCode, int bridetroStatusCode, JSONObject data) {
        JSONObject result = EvraRenBridge.setBridetroStatus(bridetroStatusCode, data);
        UnityPlayer.currentActivity.runOnUiThread(new UnregisterSuccessTask(this, result));
    }

    public void onError(int statusCode, int bridetroStatusCode, JSONObject data) {
        // Both paths use setBridetroStatus, so the error payload gets the same wrapping as the
        // success one, unlike in ModifyNickNameListener.
        JSONObject result = EvraRenBridge.setBridetroStatus(bridetroStatusCode, data);
        UnityPlayer.currentActivity.runOnUiThread(new UnregisterErrorTask(this, result));
    }
}
