/*
 * Starts a timeline session for the stored clan id and hands mBridetro two listeners,
 * NewTimelineListener first and InitTimelineListener second, each linked back to this task.
 */
package com.evraren.api;

class InitTimelineSessionTask implements Runnable {
    private final String clanId;

    InitTimelineSessionTask(String clanId) {
        this.clanId = clanId;
    }

    @Override
    public void run() {
        EvraRenBridge.mBridetro.initTimeLineSession(clanId,
                new NewTimelineListener(this),
                new InitTimelineListener(this)
        );
    }
}
