/*
 * Turns Bridetro replies to a friends request into Unity messages. httpStatus is dropped, and only
 * the Bridetro status is merged into the result JSON.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class FriendsListener implements Bridetro.BridetroResponseListener {
    FriendsListener(FriendsTask parent) {
    }

    public void onSuccess(int httpStatus, int status, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(status, result);
        // runOnUiThread delivers the result on the activity's UI thread, whatever thread made this
        // callback.
        UnityPlayer.currentActivity.runOnUiThread(new FriendsSuccessTask(this, resultJson));
    }

    public void onError(int httpStatus, int status, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(status, result);
        UnityPlayer.currentActivity.runOnUiThread(new FriendsErrorTask(this, resultJson));
    }
}
