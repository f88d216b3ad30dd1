/*
 * Begins a user-initiated Google Play Games sign-in, passing its requestId to the listener so both
 * outcome messages carry it back to Unity.
 */
package com.evraren.api;

class GooglePlayLoginTask implements Runnable {
    private final long requestId;

    GooglePlayLoginTask(long requestId) {
        this.requestId = requestId;
    }

    @Override
    public void run() {
        EvraRenBridge.mBridetro.GooglePlayGameBeginUserInitiatedSignIn(new GooglePlayLoginListener(this, requestId), true);
    }
}
