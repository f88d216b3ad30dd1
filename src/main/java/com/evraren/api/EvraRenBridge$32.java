package com.evraren.api;

class EvraRenBridge$32 implements Runnable {
    EvraRenBridge$32(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * categoryId is fixed at construction and forwarded to showArticlePage unchanged.
     */
    public void run() {
        EvraRenBridge.mBridetro.showArticlePage(categoryId, new EvraRenBridge$32$1(this));
    }

    private final int categoryId;
}
