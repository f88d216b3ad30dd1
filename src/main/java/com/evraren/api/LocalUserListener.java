/*
 * Turns Bridetro replies to a local user lookup into Unity messages. httpStatus is dropped, the
 * Bridetro status is merged into the user data, and a success or error task is posted to the UI
 * thread.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class LocalUserListener implements Bridetro.BridetroResponseListener {
    LocalUserListener(LocalUserTask parent) {
    }

    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new LocalUserSuccessTask(this, resultJson));
    }

    public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new LocalUserErrorTask(this, resultJson));
    }
}
