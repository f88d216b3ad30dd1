/*
 * Hands a failed clan article result, already turned into JSON by ClanArticleListener, to Unity as
 * a string while running on the UI thread.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ClanArticleErrorRunnable implements Runnable {
    final ClanArticleListener owner;
    private final JSONObject resultJson;

    ClanArticleErrorRunnable(ClanArticleListener owner, JSONObject resultJson) {
        this.owner = owner;
        this.resultJson = resultJson;
    }

    @Override
    public void run() {
        // Success and error both use the same Unity method name, so the receiver tells the
        // outcomes apart only from the JSON content.
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onShowClanArticlePage", resultJson.toString());
    }
}
