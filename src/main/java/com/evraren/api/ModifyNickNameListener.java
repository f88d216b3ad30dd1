/*
 * Receives the result of a nickname change and posts a success or error task to the UI thread; it
 * takes no task and keeps no back-reference.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ModifyNickNameListener implements Bridetro.BridetroResponseListener {
    ModifyNickNameListener() {
    }

    public void onSuccess(int statusCode, int bridetroStatusCode, JSONObject data) {
        // Only this path wraps data with setBridetroStatus, so the success and failure payloads
        // reaching Unity can differ in shape.
        JSONObject result = EvraRenBridge.setBridetroStatus(bridetroStatusCode, data);
        UnityPlayer.currentActivity.runOnUiThread(new ModifyNickNameSuccessTask(this, result));
    }

    /**
     * Error passes data unchanged; only onSuccess wraps it with setBridetroStatus.
     */
    public void onError(int statusCode, int bridetroStatusCode, JSONObject data) {
        UnityPlayer.currentActivity.runOnUiThread(new ModifyNickNameErrorTask(this, data));
    }
}
