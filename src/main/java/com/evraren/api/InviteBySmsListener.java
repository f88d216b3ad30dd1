/*
 * Turns Bridetro replies to an SMS invite into Unity messages. httpStatus is dropped, the Bridetro
 * status is merged into the result, and a success or error task is posted to the UI thread.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class InviteBySmsListener implements Bridetro.BridetroResponseListener {
    InviteBySmsListener(InviteBySmsTask parent) {
    }

    public void onSuccess(int httpStatus, int status, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(status, result);
        UnityPlayer.currentActivity.runOnUiThread(new InviteBySmsSuccessTask(this, resultJson));
    }

    public void onError(int httpStatus, int status, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(status, result);
        UnityPlayer.currentActivity.runOnUiThread(new InviteBySmsErrorTask(this, resultJson));
    }
}
