/*
 * Calls showProfilePage on the bridge's shared instance when run, with a ShowProfilePageListener
 * given this task.
 */
package com.evraren.api;

class ShowProfilePageTask implements Runnable {
    ShowProfilePageTask() {
    }

    public void run() {
        EvraRenBridge.mBridetro.showProfilePage(new ShowProfilePageListener(this));
    }
}
