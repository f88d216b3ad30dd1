package com.evraren.api;

class EvraRenBridge$28 implements Runnable {
    EvraRenBridge$28() {
    }

    /**
     * mBridetro is a static field read here, so it must be set by then.
     */
    public void run() {
        EvraRenBridge.mBridetro.friends(new EvraRenBridge$28$1(this));
    }
}
