/*
 * Converts an inventory query result into JSON Unity can read and delivers it on the UI thread. On
 * success it reads two lists from result.result and turns each SkuDetails in skuinfo and each
 * Purchase in purchase into a JSON object. It then sends
 * {"result":{"purchase":[...],"skuinfo":[...]}} with the status attached through
 * QueryInventorySuccessTask. On error the received JSON goes through the status call unchanged to
 * QueryInventoryErrorTask. Both handlers log the raw result first.
 */
package com.evraren.api;

import com.evraren.internal.util.BridetroLog;
import com.evraren.purchase.google.Purchase;
import com.evraren.purchase.google.SkuDetails;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QueryInventoryListener implements Bridetro.BridetroResponseListener {
   final QueryInventoryTask outer;

   QueryInventoryListener(QueryInventoryTask outer) {
      this.outer = outer;
   }

   public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
      BridetroLog.i("EvraRenBridge", "queryInventory onSuccess:" + result);
      JSONObject ret = new JSONObject();

      // Any JSONException, for example from a missing "skuinfo" key, is only printed; ret then
      // stays empty, yet the success task is still posted.
      try {
         JSONArray purchaseJsonArray = new JSONArray();
         JSONArray skuDetailJsonArray = new JSONArray();
         JSONObject items = new JSONObject();
         JSONObject resultData = result.getJSONObject("result");
         // Cast to a raw List of SkuDetails objects, so the caller must store Java objects here,
         // not a JSONArray.
         List skuList = (List)resultData.get("skuinfo");

         int i;
         for(i = 0; i < skuList.size(); ++i) {
            SkuDetails detail = (SkuDetails)skuList.get(i);
            JSONObject detailObj = new JSONObject();
            detailObj.put("productId", detail.getSku());
            // type is always the literal "inapp"; nothing from the SkuDetails decides it.
            detailObj.put("type", "inapp");
            detailObj.put("price", detail.getPrice());
            detailObj.put("title", detail.getTitle());
            detailObj.put("description", detail.getDescription());
            skuDetailJsonArray.put(detailObj);
         }

         // Read only after the whole skuinfo loop; an empty list gives an empty array. Example:
         // two SkuDetails and one Purchase produce skuinfo with two objects and purchase with one.
         List purchaseList = (List)resultData.get("purchase");

         for(i = 0; i < purchaseList.size(); ++i) {
            Purchase purchase = (Purchase)purchaseList.get(i);
            JSONObject purchaseObj = new JSONObject();
            purchaseObj.put("orderId", purchase.getOrderId());
            purchaseObj.put("packageName", purchase.getPackageName());
            // getSku is stored as productId, the same key the skuinfo entries use.
            purchaseObj.put("productId", purchase.getSku());
            purchaseObj.put("purchaseTime", purchase.getPurchaseTime());
            purchaseObj.put("purchaseState", purchase.getPurchaseState());
            purchaseObj.put("developerPayload", purchase.getDeveloperPayload());
            purchaseObj.put("purchaseToken", purchase.getToken());
            purchaseObj.put("itemType", purchase.getItemType());
            purchaseObj.put("signature", purchase.getSignature());
            purchaseObj.put("originalJson", purchase.getOriginalJson());
            purchaseJsonArray.put(purchaseObj);
         }

         // Both arrays are attached only after both loops finish, so a failure in either loop
         // leaves "result" out of ret entirely.
         items.put("purchase", purchaseJsonArray);
         items.put("skuinfo", skuDetailJsonArray);
         ret.put("result", items);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, ret);
      UnityPlayer.currentActivity.runOnUiThread(new QueryInventorySuccessTask(this, resultJson));
   }

   public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
      BridetroLog.i("EvraRenBridge", "queryInventory onError:" + result);
      JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
      UnityPlayer.currentActivity.runOnUiThread(new QueryInventoryErrorTask(this, resultJson));
   }
}
