/*
 * Reports a timeline message send to Unity. Success discards the server body and sends the fixed
 * text "request success" to onSendTimelineMessage; failure forwards the server body to a separate
 * method, onFailedToSendTimelineMessage. Both attach the status with setBridetroStatus and call
 * Unity on the response thread.
 */
package com.evraren.api;

import com.evraren.internal.util.BridetroLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

class SendTimelineMessageListener implements Bridetro.BridetroResponseListener {
    final SendTimelineMessageTask outer;

    SendTimelineMessageListener(SendTimelineMessageTask outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject jsonObject) {
        JSONObject result = new JSONObject();
        try {
            result.put("result", "request success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);

        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onSendTimelineMessage", resultJson.toString());

    }

    @Override
    public void onError(int httpStatus, int bridetroStatus, JSONObject jsonObject) {
        BridetroLog.i("EvraRenBridge", "hasNewArticle requestfailed. status:"+bridetroStatus+"result:"+jsonObject.toString());

        // Unlike success, the error path keeps whatever fields the server returned and adds the
        // status beside them.
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, jsonObject);

        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToSendTimelineMessage", resultJson.toString());
    }
}
