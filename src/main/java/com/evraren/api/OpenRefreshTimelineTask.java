/*
 * Starts openRefreshTimeline; OpenRefreshTimelineListener signals Unity only on success.
 */
package com.evraren.api;

class OpenRefreshTimelineTask implements Runnable {
    @Override
    public void run() {
        EvraRenBridge.mBridetro.openRefreshTimeline(
                new OpenRefreshTimelineListener(this)
        );
    }
}
