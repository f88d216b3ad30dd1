/*
 * Turns Bridetro replies to an IAB init into Unity messages. httpStatus is dropped, the Bridetro
 * status is merged into the result, and a success or error task is posted to the activity's UI
 * thread.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class IabInitListener implements Bridetro.BridetroResponseListener {
    IabInitListener(IabInitTask parent) {
    }

    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new IabInitSuccessTask(this, resultJson));
    }

    public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new IabInitErrorTask(this, resultJson));
    }
}
