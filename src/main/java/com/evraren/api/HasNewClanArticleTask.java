/*
 * Holds the clan id given at construction and passes it to mBridetro's clan-article check, with
 * HasNewClanArticleListener reporting back.
 */
package com.evraren.api;

class HasNewClanArticleTask implements Runnable {
    private final String clanId;

    HasNewClanArticleTask(String clanId) {
        this.clanId = clanId;
    }

    @Override
    public void run() {
        EvraRenBridge.mBridetro.hasNewClanArticle( clanId,
                new HasNewClanArticleListener(this)
        );
    }
}
