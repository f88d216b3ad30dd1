/*
 * Starts unregister without an activity; UnregisterListener handles the reply.
 */
package com.evraren.api;

class UnregisterTask implements Runnable {
    UnregisterTask() {
    }

    public void run() {
        EvraRenBridge.mBridetro.unregister(new UnregisterListener(this));
    }
}
