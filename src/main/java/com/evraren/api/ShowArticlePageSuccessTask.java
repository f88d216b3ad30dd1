/*
 * Sends a successful article page result to Unity as a JSON string. It calls onShowArticlePage,
 * the method the error task also calls.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ShowArticlePageSuccessTask implements Runnable {
    ShowArticlePageSuccessTask(ShowArticlePageListener parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onShowArticlePage", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
