/*
 * Starts logout; unlike login, no activity is passed.
 */
package com.evraren.api;

class LogoutTask implements Runnable {
    LogoutTask() {
    }

    public void run() {
        EvraRenBridge.mBridetro.logout(new LogoutListener(this));
    }
}
