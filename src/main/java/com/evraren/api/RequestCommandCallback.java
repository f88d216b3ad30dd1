/*
 * Turns TstoreIAPPlugin command results into Unity messages. A response object goes unchanged to
 * onReqeustCommand, and an error is wrapped as {"result":{requestId, errorCode, errorMsg}} for
 * onFailedToReqeustCommand. Both are sent on the thread the plugin calls back on.
 */
package com.evraren.api;

import com.evraren.tsotreplugin.TstoreIAPPlugin;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports to mTstoreCallback rather than mCallback, and adds no status through setBridetroStatus.
 */
class RequestCommandCallback implements TstoreIAPPlugin.TstoreResponseCallback {
    final RequestCommandTask outer;

    RequestCommandCallback(RequestCommandTask outer) {
        this.outer = outer;
    }

    @Override
    public void onResponse(JSONObject response) {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mTstoreCallback, "onReqeustCommand", response.toString());
    }

    public void onError(String requestId, String errorCode, String errorMsg) {
        JSONObject ret = new JSONObject();
        JSONObject result = new JSONObject();
        try {
            // A null requestId becomes "", so that key is always present, while a null errorCode
            // or errorMsg is dropped because org.json removes a key put with null. For example,
            // (null,"E1","x") gives {"result":{"requestId":"","errorCode":"E1","errorMsg":"x"}}.
            result.put("requestId", requestId == null ? "" : requestId);
            result.put("errorCode", errorCode);
            result.put("errorMsg", errorMsg);
            ret.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(EvraRenBridge.mTstoreCallback, "onFailedToReqeustCommand", ret.toString());
    }
}
