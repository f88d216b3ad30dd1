/*
 * Reports the outcome of starting a timeline session for InitTimelineSessionTask. Neither path
 * posts to the UI thread, so Unity's onInitTimeline is called on whichever thread delivers the
 * response.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server body is discarded; Unity receives onInitTimeline with a fixed "init complete" or
 * "init failed" string plus the status from setBridetroStatus.
 */
class InitTimelineListener implements Bridetro.BridetroResponseListener {
    final InitTimelineSessionTask outer;

    InitTimelineListener(InitTimelineSessionTask outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject jsonObject) {
        JSONObject result = new JSONObject();
        try {
            // A fixed string replaces whatever the server returned, so Unity has to branch on the
            // attached status or on this text, not on server fields.
            result.put("result", "init complete");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);

        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onInitTimeline", resultJson.toString());
    }

    @Override
    public void onError(int httpStatus, int bridetroStatus, JSONObject jsonObject) {
        JSONObject result = new JSONObject();
        try {
            // The error body and the HTTP status are dropped; only bridetroStatus reaches the
            // message.
            result.put("result", "init failed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);

        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onInitTimeline", resultJson.toString());

    }
}
