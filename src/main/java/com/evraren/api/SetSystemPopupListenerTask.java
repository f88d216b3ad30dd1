package com.evraren.api;

/**
 * Registers through static BridetroManager, not mBridetro; each run creates a new listener.
 */
class SetSystemPopupListenerTask implements Runnable {
    @Override
    public void run() {
        BridetroManager.setSystemPopupListener(
                new SystemPopupListener(this)
        );
    }
}
