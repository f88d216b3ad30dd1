/*
 * Takes the outcome of a consume request started by ConsumeProductTask and passes it to Unity on
 * the UI thread. On success the Purchase object found under result.purchase is copied into a
 * ten-field JSON object and nested as {"result":{"purchase":{...}}}. The status is then attached
 * through EvraRenBridge.setBridetroStatus and the result is posted as ConsumeProductSuccessTask.
 * On error the received JSON gets the same status call unchanged and goes to
 * ConsumeProductErrorTask.
 */
package com.evraren.api;

import com.evraren.purchase.google.Purchase;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

class ConsumeProductListener implements Bridetro.BridetroResponseListener {
   final ConsumeProductTask outer;

   ConsumeProductListener(ConsumeProductTask outer) {
      this.outer = outer;
   }

   public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
      JSONObject ret = new JSONObject();
      JSONObject items = new JSONObject();

      try {
         // The cast expects a Java Purchase object stored inside the JSON, not nested JSON, so
         // each getter below is copied out by hand.
         Purchase purchase = (Purchase)result.getJSONObject("result").get("purchase");
         JSONObject purchaseObj = new JSONObject();
         purchaseObj.put("orderId", purchase.getOrderId());
         purchaseObj.put("packageName", purchase.getPackageName());
         // getSku is stored under the key productId.
         purchaseObj.put("productId", purchase.getSku());
         purchaseObj.put("purchaseTime", purchase.getPurchaseTime());
         purchaseObj.put("purchaseState", purchase.getPurchaseState());
         purchaseObj.put("developerPayload", purchase.getDeveloperPayload());
         purchaseObj.put("purchaseToken", purchase.getToken());
         purchaseObj.put("itemType", purchase.getItemType());
         purchaseObj.put("signature", purchase.getSignature());
         purchaseObj.put("originalJson", purchase.getOriginalJson());
         items.put("purchase", purchaseObj);
         ret.put("result", items);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, ret);
      UnityPlayer.currentActivity.runOnUiThread(new ConsumeProductSuccessTask(this, resultJson));
   }

   public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
      JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
      UnityPlayer.currentActivity.runOnUiThread(new ConsumeProductErrorTask(this, resultJson));
   }
}
