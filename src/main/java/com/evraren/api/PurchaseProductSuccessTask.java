/*
 * Sends a successful purchase result to onPurchaseProduct on the object named by
 * EvraRenBridge.mIABCallback, passing the status-wrapped JSON as a string.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class PurchaseProductSuccessTask implements Runnable {
   final PurchaseProductListener outer;
   private final JSONObject resultJson;

   PurchaseProductSuccessTask(PurchaseProductListener outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      UnityPlayer.UnitySendMessage(EvraRenBridge.mIABCallback, "onPurchaseProduct", this.resultJson.toString());
   }
}
