/*
 * Starts a purchase of sku on Unity's current activity through EvraRenBridge.mBridetro, with a new
 * PurchaseProductListener receiving the outcome.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

class PurchaseProductTask implements Runnable {
   private final String sku;

   PurchaseProductTask(String sku) {
      this.sku = sku;
   }

   public void run() {
      EvraRenBridge.mBridetro.BridetroIabPurchaseProduct(UnityPlayer.currentActivity, this.sku, new PurchaseProductListener(this));
   }
}
