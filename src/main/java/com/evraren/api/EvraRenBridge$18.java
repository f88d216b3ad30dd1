package com.evraren.api;

class EvraRenBridge$18 implements Runnable {
   private final String sku;
   private final boolean isPaidItem;

   EvraRenBridge$18(String sku, boolean isPaidItem) {
      this.sku = sku;
      this.isPaidItem = isPaidItem;
   }

   public void run() {
      // isPaidItem is passed straight to BridetroIabConsumeProduct; this runnable never inspects it.
      EvraRenBridge.mBridetro.BridetroIabConsumeProduct(this.sku, this.isPaidItem, new EvraRenBridge$18$1(this));
   }
}
