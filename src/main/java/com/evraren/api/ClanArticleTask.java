/*
 * Starts a clan article request for one clan id, routing the reply through a fresh
 * ClanArticleListener.
 */
package com.evraren.api;

class ClanArticleTask implements Runnable {
    private final String clanId;

    ClanArticleTask(String clanId) {
        this.clanId = clanId;
    }

    @Override
    public void run() {
        EvraRenBridge.mBridetro.showClanArticlePage(clanId, new ClanArticleListener(this));
    }
}
