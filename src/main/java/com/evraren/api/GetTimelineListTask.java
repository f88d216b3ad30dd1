/*
 * Starts the timeline-list request; GetTimelineListListener receives its result.
 */
package com.evraren.api;

class GetTimelineListTask implements Runnable {
    @Override
    public void run() {
        EvraRenBridge.mBridetro.getTimeLineList(
                new GetTimelineListListener(this)
        );
    }
}
