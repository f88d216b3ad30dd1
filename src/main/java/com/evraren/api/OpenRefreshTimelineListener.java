/*
 * Tells Unity's onRefreshTimeline, with an empty payload, that openRefreshTimeline succeeded.
 * Neither the status nor the body is passed on, and errors produce no message at all.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class OpenRefreshTimelineListener implements Bridetro.BridetroResponseListener {
    final OpenRefreshTimelineTask outer;

    OpenRefreshTimelineListener(OpenRefreshTimelineTask outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject jsonObject) {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onRefreshTimeline", "");
    }

    @Override
    public void onError(int httpStatus, int bridetroStatus, JSONObject jsonObject) {

    }
}
