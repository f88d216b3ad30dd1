/*
 * Sends a failed payload purchase to the object named by EvraRenBridge.mIABCallback; the Unity
 * method must be named exactly onFailedToPurcahseProduct, unlike PurchaseProductErrorTask's name.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class PurchaseProductWithPayloadErrorTask implements Runnable {
   final PurchaseProductWithPayloadListener outer;
   private final JSONObject resultJson;

   PurchaseProductWithPayloadErrorTask(PurchaseProductWithPayloadListener outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      UnityPlayer.UnitySendMessage(EvraRenBridge.mIABCallback, "onFailedToPurcahseProduct", this.resultJson.toString());
   }
}
