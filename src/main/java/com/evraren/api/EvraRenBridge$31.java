package com.evraren.api;

/**
 * Both ids are captured when queued and passed unchanged to showArticleContentPage.
 */
class EvraRenBridge$31 implements Runnable {
    EvraRenBridge$31(int categoryId, int contentId) {
        this.categoryId = categoryId;
        this.contentId = contentId;
    }

    public void run() {
        EvraRenBridge.mBridetro.showArticleContentPage(categoryId, contentId, new EvraRenBridge$31$1(this));
    }

    private final int categoryId;
    private final int contentId;
}
