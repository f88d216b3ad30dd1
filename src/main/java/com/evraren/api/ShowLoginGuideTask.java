/*
 * Starts the login-guide flow; ShowLoginGuideListener relays its outcome to Unity.
 */
package com.evraren.api;

class ShowLoginGuideTask implements Runnable {

    @Override
    public void run() {
        EvraRenBridge.mBridetro.showLoginGuide(
                new ShowLoginGuideListener(this)
        );
    }
}
