/*
 * Sends a successful payload purchase to the object named by EvraRenBridge.mIABCallback; the Unity
 * method must be named exactly onPurcahseProduct, unlike PurchaseProductSuccessTask's
 * onPurchaseProduct.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class PurchaseProductWithPayloadSuccessTask implements Runnable {
   final PurchaseProductWithPayloadListener outer;
   private final JSONObject resultJson;

   PurchaseProductWithPayloadSuccessTask(PurchaseProductWithPayloadListener outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      UnityPlayer.UnitySendMessage(EvraRenBridge.mIABCallback, "onPurcahseProduct", this.resultJson.toString());
   }
}
