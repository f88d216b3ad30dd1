package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Listener for the array-based BridetroIabConsumeProduct call; same routing as
 * ConsumeProductsV2Listener.
 */
class ConsumeProductsListener implements Bridetro.BridetroResponseListener {
    final ConsumeProductsTask outer;

    ConsumeProductsListener(ConsumeProductsTask task) {
        this.outer = task;
    }

    /**
     * Queues the setBridetroStatus result for the UI thread; statusCode is not forwarded.
     */
    public void onSuccess(int statusCode, int bridetroStatusCode, JSONObject data) {
        JSONObject result = EvraRenBridge.setBridetroStatus(bridetroStatusCode, data);
        UnityPlayer.currentActivity.runOnUiThread(new ConsumeProductsSuccessTask(this, result));
    }

    public void onError(int statusCode, int bridetroStatusCode, JSONObject data) {
        JSONObject result = EvraRenBridge.setBridetroStatus(bridetroStatusCode, data);
        UnityPlayer.currentActivity.runOnUiThread(new ConsumeProductsErrorTask(this, result));
    }
}
