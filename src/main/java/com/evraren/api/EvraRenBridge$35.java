package com.evraren.api;

class EvraRenBridge$35 implements Runnable {
    EvraRenBridge$35() {
    }

    /**
     * Each run starts a new localUser request; nothing is cached here.
     */
    public void run() {
        EvraRenBridge.mBridetro.localUser(new EvraRenBridge$35$1(this));
    }
}
