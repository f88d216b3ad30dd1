/*
 * Requests the rejoin timestamp, with a new RejoinTimestampListener receiving the reply.
 */
package com.evraren.api;

class RejoinTimestampTask implements Runnable {

    RejoinTimestampTask() {
    }

    @Override
    public void run() {
        EvraRenBridge.mBridetro.rejoinTimeStamp(new RejoinTimestampListener(this));
    }
}
