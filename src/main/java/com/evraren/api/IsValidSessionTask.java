package com.evraren.api;

class IsValidSessionTask implements Runnable {
    IsValidSessionTask() {
    }

    /**
     * Uses localUser as a session probe; LocalUserTask calls the same method but forwards the user data.
     */
    public void run() {
        EvraRenBridge.mBridetro.localUser(new IsValidSessionListener(this));
    }
}
