package com.evraren.api;

class EvraRenBridge$33 implements Runnable {
    EvraRenBridge$33() {
    }

    /**
     * Takes no input; the outcome reaches Unity only through the listener.
     */
    public void run() {
        EvraRenBridge.mBridetro.showProfilePage(new EvraRenBridge$33$1(this));
    }
}
