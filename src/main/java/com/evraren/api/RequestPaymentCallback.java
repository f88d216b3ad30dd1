/*
 * Relays payment results from TstoreIAPPlugin to the Unity object named by mTstoreCallback.
 * Responses go unchanged to onRequestPayment and errors go to onFailedToRequestPayment; no status
 * is added through setBridetroStatus.
 */
package com.evraren.api;

import com.evraren.tsotreplugin.TstoreIAPPlugin;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

class RequestPaymentCallback implements TstoreIAPPlugin.TstoreResponseCallback {
    final RequestPaymentTask outer;

    RequestPaymentCallback(RequestPaymentTask outer) {
        this.outer = outer;
    }

    @Override
    public void onResponse(JSONObject response) {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mTstoreCallback, "onRequestPayment", response.toString());
    }

    public void onError(String requestId, String errorCode, String errorMsg) {

        JSONObject ret = new JSONObject();
        JSONObject result = new JSONObject();
        try {
            // Errors are wrapped under "result". A null requestId becomes "", and a null errorCode
            // or errorMsg leaves that key out, since org.json removes keys put with null.
            result.put("requestId", requestId == null ? "" : requestId);
            result.put("errorCode", errorCode);
            result.put("errorMsg", errorMsg);
            ret.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(EvraRenBridge.mTstoreCallback, "onFailedToRequestPayment", ret.toString());

    }
}
