/*
 * Connects Bridetro and Unity for the friends request: FriendsExTask creates one listener per run,
 * and each callback picks the runnable that later sends the payload to Unity.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Forwards getFriendsEX responses to the UI thread; httpStatus is dropped, and only
 * setBridetroStatus output reaches Unity.
 */
class FriendsExListener implements Bridetro.BridetroResponseListener {
    final FriendsExTask owner;

    FriendsExListener(FriendsExTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        // runOnUiThread runs the runnable at once when already on the UI thread and otherwise
        // queues it, so Unity is messaged from that thread either way.
        UnityPlayer.currentActivity.runOnUiThread(new FriendsExSuccessRunnable(this, resultJson));
    }

    @Override
    public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.currentActivity.runOnUiThread(new FriendsExErrorRunnable(this, resultJson));
    }
}
