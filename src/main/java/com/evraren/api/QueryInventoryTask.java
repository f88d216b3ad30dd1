package com.evraren.api;

class QueryInventoryTask implements Runnable {
   private final String[] skuList;

   QueryInventoryTask(String[] skuList) {
      this.skuList = skuList;
   }

   public void run() {
      // skuList is handed over as given. Results come back through QueryInventoryListener.
      EvraRenBridge.mBridetro.BridetroIabQueryInventory(this.skuList, new QueryInventoryListener(this));
   }
}
