/*
 * Holds the message text given at construction and sends it through mBridetro;
 * SendTimelineMessageListener reports either outcome.
 */
package com.evraren.api;

class SendTimelineMessageTask implements Runnable {
    private final String message;

    SendTimelineMessageTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        EvraRenBridge.mBridetro.sendTimeLineMessage( message,
                new SendTimelineMessageListener(this)
        );
    }
}
