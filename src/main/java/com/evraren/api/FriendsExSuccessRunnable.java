/*
 * Sends a successful getFriendsEX result to Unity's onGetFriendsEx as a JSON string, after
 * FriendsExListener has posted it to the UI thread.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class FriendsExSuccessRunnable implements Runnable {
    final FriendsExListener owner;
    private final JSONObject resultJson;

    FriendsExSuccessRunnable(FriendsExListener owner, JSONObject resultJson) {
        this.owner = owner;
        this.resultJson = resultJson;
    }

    @Override
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onGetFriendsEx", resultJson.toString());
    }
}
