/*
 * Asks mBridetro to show the given URL; no result message reaches Unity through its listener.
 */
package com.evraren.api;

class ShowWebUrlPageTask implements Runnable {
    private final String url;

    ShowWebUrlPageTask(String pageUrl) {
        this.url = pageUrl;
    }

    public void run() {
        EvraRenBridge.mBridetro.showWebURLPage(url, new ShowWebUrlPageListener(this));
    }
}
