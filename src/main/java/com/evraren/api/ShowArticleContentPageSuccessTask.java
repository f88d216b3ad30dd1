/*
 * Sends a successful article content page result to Unity as a JSON string. It calls
 * onShowArticleContentPage, the method the error task also calls.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ShowArticleContentPageSuccessTask implements Runnable {
    ShowArticleContentPageSuccessTask(ShowArticleContentPageListener parent, JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onShowArticleContentPage", this.resultJson.toString());
    }

    private final JSONObject resultJson;
}
