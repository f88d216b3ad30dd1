/*
 * When run, has mBridetro show the article page for the captured category id.
 * ShowArticlePageListener handles the reply.
 */
package com.evraren.api;

class ShowArticlePageTask implements Runnable {
    ShowArticlePageTask(int categoryId) {
        this.categoryId = categoryId;
    }

    public void run() {
        EvraRenBridge.mBridetro.showArticlePage(categoryId, new ShowArticlePageListener(this));
    }

    private final int categoryId;
}
