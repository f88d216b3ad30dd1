/*
 * Reports a failed getFriendsEX request to Unity's onFailedToGetFriendsEx, sending the JSON built
 * by FriendsExListener on the UI thread where the listener posts it.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class FriendsExErrorRunnable implements Runnable {
    final FriendsExListener owner;
    private final JSONObject resultJson;

    FriendsExErrorRunnable(FriendsExListener owner, JSONObject resultJson) {
        this.owner = owner;
        this.resultJson = resultJson;
    }

    @Override
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToGetFriendsEx", resultJson.toString());
    }
}
