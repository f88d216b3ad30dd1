package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Routes results of the map-based BridetroIabConsumeProduct call to Unity through the UI thread.
 */
class ConsumeProductsV2Listener implements Bridetro.BridetroResponseListener {
    final ConsumeProductsV2Task outer;

    ConsumeProductsV2Listener(ConsumeProductsV2Task task) {
        this.outer = task;
    }

    /**
     * Only bridetroStatusCode and data reach Unity, via setBridetroStatus; statusCode is dropped.
     */
    public void onSuccess(int statusCode, int bridetroStatusCode, JSONObject data) {
        JSONObject result = EvraRenBridge.setBridetroStatus(bridetroStatusCode, data);
        UnityPlayer.currentActivity.runOnUiThread(new ConsumeProductsV2SuccessTask(this, result));
    }

    public void onError(int statusCode, int bridetroStatusCode, JSONObject data) {
        JSONObject result = EvraRenBridge.setBridetroStatus(bridetroStatusCode, data);
        UnityPlayer.currentActivity.runOnUiThread(new ConsumeProductsV2ErrorTask(this, result));
    }
}
