/*
 * When run, has mBridetro show the article content page for the category and content ids captured
 * at construction. ShowArticleContentPageListener handles the reply.
 */
package com.evraren.api;

class ShowArticleContentPageTask implements Runnable {
    ShowArticleContentPageTask(int categoryId, int contentId) {
        this.categoryId = categoryId;
        this.contentId = contentId;
    }

    public void run() {
        EvraRenBridge.mBridetro.showArticleContentPage(categoryId, contentId, new ShowArticleContentPageListener(this));
    }

    private final int categoryId;
    private final int contentId;
}
