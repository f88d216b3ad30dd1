/*
 * Runnable that GetTimelineListListener posts onto the UI thread; when run, it sends the
 * status-tagged JSON to Unity's onGetTimelineList as a string.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class GetTimelineListSuccessTask implements Runnable {
    final GetTimelineListListener outer;
    private final JSONObject resultJson;

    GetTimelineListSuccessTask(GetTimelineListListener outer, JSONObject jsonObject) {
        this.outer = outer;
        resultJson = jsonObject;
    }

    @Override
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onGetTimelineList", resultJson.toString());
    }
}
