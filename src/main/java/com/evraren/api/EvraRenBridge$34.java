package com.evraren.api;

class EvraRenBridge$34 implements Runnable {
    EvraRenBridge$34() {
    }

    /**
     * Uses localUser as a session probe; $35 calls the same method but forwards the user data.
     */
    public void run() {
        EvraRenBridge.mBridetro.localUser(new EvraRenBridge$34$1(this));
    }
}
