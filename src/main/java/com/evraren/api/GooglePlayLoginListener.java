/*
 * Turns the outcome of a user-initiated Google Play Games sign-in into a status JSON and posts it
 * to the UI thread, carrying the caller's requestId to whichever runnable sends it on.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

class GooglePlayLoginListener implements Bridetro.BridetroResponseListener {
    final GooglePlayLoginTask owner;
    private final long requestId;

    GooglePlayLoginListener(GooglePlayLoginTask owner, long requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
        // The success payload ignores the incoming result and holds only a fixed message, so Unity
        // learns of success from the fields setBridetroStatus adds.
        JSONObject jResult = new JSONObject();
        try {
            jResult.put("result", "success googlePlayGame longin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, jResult);
        UnityPlayer.currentActivity.runOnUiThread(new GooglePlayLoginSuccessRunnable(this, resultJson, this.requestId));
    }

    @Override
    public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
        // Unlike the success path, errors keep the result that Bridetro supplied.
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new GooglePlayLoginErrorRunnable(this, resultJson, this.requestId));
    }
}
