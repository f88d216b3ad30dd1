package com.evraren.api;

class EvraRenBridge$13 implements Runnable {
   private final String[] skuList;

   EvraRenBridge$13(String[] skuList) {
      this.skuList = skuList;
   }

   public void run() {
      // skuList is handed over as given. Results come back through EvraRenBridge$13$1.
      EvraRenBridge.mBridetro.BridetroIabQueryInventory(this.skuList, new EvraRenBridge$13$1(this));
   }
}
