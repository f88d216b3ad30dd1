/*
 * Sends a failed purchase result to onFailedToPurchaseProduct on the object named by
 * EvraRenBridge.mIABCallback, not the mCallback object used by the non-purchase tasks.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class PurchaseProductErrorTask implements Runnable {
   final PurchaseProductListener outer;
   private final JSONObject resultJson;

   PurchaseProductErrorTask(PurchaseProductListener outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      UnityPlayer.UnitySendMessage(EvraRenBridge.mIABCallback, "onFailedToPurchaseProduct", this.resultJson.toString());
   }
}
