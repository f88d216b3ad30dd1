/*
 * Posted on the UI thread by ShowLoginGuideListener after success; it sends the status-tagged body
 * as a string to Unity's onShowLoginGuidePage.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ShowLoginGuideSuccessTask implements Runnable {
    final ShowLoginGuideListener outer;
    private final JSONObject resultJson;

    ShowLoginGuideSuccessTask(ShowLoginGuideListener outer, JSONObject jsonObject) {
        this.outer = outer;
        resultJson = jsonObject;
    }

    @Override
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onShowLoginGuidePage", resultJson.toString());
    }
}
