/*
 * Relays the timeline-list response from mBridetro to Unity's onGetTimelineList. A success
 * forwards the server body, tagged with the status by EvraRenBridge.setBridetroStatus, through a
 * task posted to the UI thread. An error instead replaces the body with an empty list and sends at
 * once from the calling thread.
 */
package com.evraren.api;

import com.evraren.internal.util.BridetroLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetTimelineListListener implements Bridetro.BridetroResponseListener {
    final GetTimelineListTask outer;

    GetTimelineListListener(GetTimelineListTask outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject jsonObject) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, jsonObject);

        UnityPlayer.currentActivity.runOnUiThread(
                new GetTimelineListSuccessTask(this, resultJson)
        );
    }

    @Override
    public void onError(int httpStatus, int bridetroStatus, JSONObject jsonObject) {
        BridetroLog.i("EvraRenBridge", "onfailedToGetTimelineList result:"+jsonObject.toString());
        // On failure Unity still gets a result.timelineList array, here empty, in place of the
        // server's error body, so the same parsing path works for both outcomes.
        JSONObject result = new JSONObject();
        JSONObject ret = new JSONObject();
        try {
            ret.put("timelineList", new JSONArray());
            result.put("result", ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);

        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onGetTimelineList", resultJson.toString());
    }
}
