package com.evraren.api;

class FriendsTask implements Runnable {
    FriendsTask() {
    }

    /**
     * mBridetro is a static field read here, so it must be set by then.
     */
    public void run() {
        EvraRenBridge.mBridetro.friends(new FriendsListener(this));
    }
}
