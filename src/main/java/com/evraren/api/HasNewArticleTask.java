/*
 * Starts the new-article check; HasNewArticleListener reports its result to Unity.
 */
package com.evraren.api;

class HasNewArticleTask implements Runnable {
    @Override
    public void run() {
        EvraRenBridge.mBridetro.hasNewArticle(
                new HasNewArticleListener(this)
        );
    }
}
