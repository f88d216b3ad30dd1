/*
 * Starts the array-based consume call; its listener later carries the outcome back to Unity on the
 * UI thread.
 */
package com.evraren.api;

class ConsumeProductsTask implements Runnable {
    private final String[] skuList;

    ConsumeProductsTask(String[] list) {
        this.skuList = list;
    }

    public void run() {
        EvraRenBridge.mBridetro.BridetroIabConsumeProduct(this.skuList, new ConsumeProductsListener(this));
    }
}
