/*
 * Sends a successful clan article result to Unity's onShowClanArticlePage as a JSON string;
 * ClanArticleListener runs it on the UI thread.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ClanArticleSuccessRunnable implements Runnable {
    final ClanArticleListener owner;
    private final JSONObject resultJson;

    ClanArticleSuccessRunnable(ClanArticleListener owner, JSONObject resultJson) {
        this.owner = owner;
        this.resultJson = resultJson;
    }

    @Override
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onShowClanArticlePage", resultJson.toString());
    }
}
