/*
 * Listener passed first into initTimeLineSession. It signals Unity's onNewTimeline with an empty
 * payload only when the response's "result" is true, and it ignores errors.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class NewTimelineListener implements Bridetro.BridetroResponseListener {
    final InitTimelineSessionTask outer;

    NewTimelineListener(InitTimelineSessionTask outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject jsonObject) {
        // A missing or non-boolean "result" counts as false, so no message is sent.
        boolean hasNewTimeline = jsonObject.optBoolean("result", false);
        if(hasNewTimeline) {
            UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onNewTimeline", "");
        }
    }

    @Override
    public void onError(int httpStatus, int bridetroStatus, JSONObject jsonObject) {

    }
}
