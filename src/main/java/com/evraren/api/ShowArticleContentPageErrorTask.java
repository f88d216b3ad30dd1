/*
 * Sends a failed article content page result to Unity as a JSON string. It calls
 * onShowArticleContentPage, the same method the success task calls.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ShowArticleContentPageErrorTask implements Runnable {
    ShowArticleContentPageErrorTask(ShowArticleContentPageListener parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onShowArticleContentPage", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
