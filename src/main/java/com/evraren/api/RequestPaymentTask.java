/*
 * Passes the product id, pName, tId and bpInfo to TstoreIAPPlugin.requestPayment and relays its
 * callbacks to the Unity object named in EvraRenBridge.mTstoreCallback. A response JSON is
 * forwarded unchanged to onReqeustCommand. An error is wrapped as
 * {"result":{"requestId":..,"errorCode":..,"errorMsg":..}} and sent to onFailedToReqeustCommand.
 */
package com.evraren.api;

import com.evraren.tsotreplugin.TstoreIAPPlugin;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one payment request through the plugin and routes the outcome to the Unity object named in
 * EvraRenBridge.mTstoreCallback.
 */
class RequestPaymentTask
implements Runnable {
    private final String productId;
    private final String pName;
    private final String tId;
    private final String bpInfo;

    RequestPaymentTask(String productId, String pName, String tId, String bpInfo) {
        this.productId = productId;
        this.pName = pName;
        this.tId = tId;
        this.bpInfo = bpInfo;
    }

    @Override
    public void run() {
        // The four fields are passed in constructor order; the callback runs on whatever thread
        // the plugin calls it from.
        TstoreIAPPlugin.getInstance().requestPayment(this.productId, this.pName, this.tId, this.bpInfo, new TstoreIAPPlugin.TstoreResponseCallback(){

            @Override
            public void onResponse(JSONObject response) {
                UnityPlayer.UnitySendMessage(EvraRenBridge.mTstoreCallback, "onReqeustCommand", response.toString());
            }

            @Override
            public void onError(String requestId, String errorCode, String errorMsg) {
                JSONObject ret = new JSONObject();
                JSONObject result = new JSONObject();
                try {
                    // A null requestId becomes "" because JSONObject.put with a null value removes
                    // the key; this keeps the field present for Unity.
                    result.put("requestId", requestId == null ? "" : requestId);
                    result.put("errorCode", errorCode);
                    result.put("errorMsg", errorMsg);
                    ret.put("result", result);
                }
                catch (JSONException e) {
                    // If any put fails, ret never gets "result", and "{}" is sent.
                    e.printStackTrace();
                }
                UnityPlayer.UnitySendMessage(EvraRenBridge.mTstoreCallback, "onFailedToReqeustCommand", ret.toString());
            }
        });
    }
}
