package com.evraren.api;

import com.unity3d.player.UnityPlayer;

class EvraRenBridge$16 implements Runnable {
   private final String sku;

   EvraRenBridge$16(String sku) {
      this.sku = sku;
   }

   public void run() {
      // Purchase without a developer payload; the current Unity activity is passed along.
      EvraRenBridge.mBridetro.BridetroIabPurchaseProduct(UnityPlayer.currentActivity, this.sku, new EvraRenBridge$16$1(this));
   }
}
