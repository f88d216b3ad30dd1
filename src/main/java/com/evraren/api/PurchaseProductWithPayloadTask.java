package com.evraren.api;

import com.unity3d.player.UnityPlayer;

class PurchaseProductWithPayloadTask implements Runnable {
   private final String sku;
   private final String developerPayload;

   PurchaseProductWithPayloadTask(String sku, String developerPayload) {
      this.sku = sku;
      this.developerPayload = developerPayload;
   }

   public void run() {
      // Same purchase call as PurchaseProductTask, plus developerPayload, which is passed through
      // as given.
      EvraRenBridge.mBridetro.BridetroIabPurchaseProduct(UnityPlayer.currentActivity, this.sku, this.developerPayload, new PurchaseProductWithPayloadListener(this));
   }
}
