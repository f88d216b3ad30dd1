package com.evraren.api;

class ConsumeProductTask implements Runnable {
   private final String sku;
   private final boolean isPaidItem;

   ConsumeProductTask(String sku, boolean isPaidItem) {
      this.sku = sku;
      this.isPaidItem = isPaidItem;
   }

   public void run() {
      // isPaidItem is passed straight to BridetroIabConsumeProduct; this runnable never inspects it.
      EvraRenBridge.mBridetro.BridetroIabConsumeProduct(this.sku, this.isPaidItem, new ConsumeProductListener(this));
   }
}
