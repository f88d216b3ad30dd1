/*
 * Asks Bridetro to send an SMS with the stored number and text, answering through a new
 * SendSmsListener.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

class SendSmsTask implements Runnable {
    private final String phoneNumber;
    private final String message;

    SendSmsTask(String phoneNumber, String message) {
        this.phoneNumber = phoneNumber;
        this.message = message;
    }

    @Override
    public void run() {
        // currentActivity is read when run executes, not when the task is built.
        EvraRenBridge.mBridetro.sendSMS(UnityPlayer.currentActivity,
                phoneNumber, message, new SendSmsListener(this));
    }
}
