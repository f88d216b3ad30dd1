/*
 * UI-thread task for a failed login-guide request. It sends the status-tagged body to
 * onShowLoginGuidePage, the same method as success, so Unity must read the payload to tell them
 * apart.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ShowLoginGuideErrorTask implements Runnable {
    final ShowLoginGuideListener outer;
    private final JSONObject resultJson;

    ShowLoginGuideErrorTask(ShowLoginGuideListener outer, JSONObject jsonObject) {
        this.outer = outer;
        resultJson = jsonObject;
    }

    @Override
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onShowLoginGuidePage", resultJson.toString());
    }
}
