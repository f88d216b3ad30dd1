/*
 * Receives the outcome of showClanArticlePage from Bridetro and reposts it to the UI thread,
 * picking the success or error runnable by which callback fired; that runnable then sends the JSON
 * to Unity.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ClanArticleListener implements Bridetro.BridetroResponseListener {
    final ClanArticleTask owner;

    ClanArticleListener(ClanArticleTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        // httpStatus is dropped; only bridetroStatus and result, combined by setBridetroStatus, reach
        // Unity.
        UnityPlayer.currentActivity.runOnUiThread(new ClanArticleSuccessRunnable(this, resultJson));
    }

    @Override
    public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        // Errors take the same setBridetroStatus step as successes, so Unity gets one payload
        // shape on both paths.
        UnityPlayer.currentActivity.runOnUiThread(new ClanArticleErrorRunnable(this, resultJson));
    }
}
