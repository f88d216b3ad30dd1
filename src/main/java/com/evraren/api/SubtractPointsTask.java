/*
 * Asks TstoreIAPPlugin to subtract points for one product and reports the outcome to the Unity
 * object named by EvraRenBridge.mTstoreCallback. A plugin response is passed on as its own JSON
 * string, while an error is first rebuilt into a small JSON object.
 */
package com.evraren.api;

import com.evraren.tsotreplugin.TstoreIAPPlugin;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the point-deduction counterpart of the payment runnable. Success and failure reach Unity
 * through the same method names, "onReqeustCommand" and "onFailedToReqeustCommand".
 */
class SubtractPointsTask
implements Runnable {
    private final String productId;
    private final boolean isPaidItem;

    SubtractPointsTask(String productId, boolean isPaidItem) {
        this.productId = productId;
        this.isPaidItem = isPaidItem;
    }

    @Override
    public void run() {
        // Both callbacks read mTstoreCallback when they fire, not when this task was queued.
        TstoreIAPPlugin.getInstance().SubstractPoint(this.productId, this.isPaidItem, new TstoreIAPPlugin.TstoreResponseCallback(){

            @Override
            public void onResponse(JSONObject response) {
                UnityPlayer.UnitySendMessage(EvraRenBridge.mTstoreCallback, "onReqeustCommand", response.toString());
            }

            @Override
            public void onError(String requestId, String errorCode, String errorMsg) {
                JSONObject ret = new JSONObject();
                JSONObject result = new JSONObject();
                try {
                    // The error reply has the shape
                    // {"result":{"requestId","errorCode","errorMsg"}}, with a null requestId sent
                    // as "".
                    result.put("requestId", requestId == null ? "" : requestId);
                    // A null errorCode or errorMsg leaves its key out, since org.json put removes
                    // a key on null.
                    result.put("errorCode", errorCode);
                    result.put("errorMsg", errorMsg);
                    ret.put("result", result);
                }
                catch (JSONException e) {
                    // The failure is still sent below after this, so Unity may receive an empty or
                    // partial object.
                    e.printStackTrace();
                }
                UnityPlayer.UnitySendMessage(EvraRenBridge.mTstoreCallback, "onFailedToReqeustCommand", ret.toString());
            }
        });
    }
}
