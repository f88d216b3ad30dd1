/*
 * Asks mBridetro for the local user. LocalUserListener forwards the reply to Unity.
 */
package com.evraren.api;

class LocalUserTask implements Runnable {
    LocalUserTask() {
    }

    public void run() {
        EvraRenBridge.mBridetro.localUser(new LocalUserListener(this));
    }
}
