package com.evraren.api;

/**
 * Phone number and message are captured when queued and handed unchanged to inviteBySms.
 */
class EvraRenBridge$29 implements Runnable {
    EvraRenBridge$29(String phoneNumber, String message) {
        this.phoneNumber = phoneNumber;
        this.message = message;
    }

    public void run() {
        EvraRenBridge.mBridetro.inviteBySms(this.phoneNumber, this.message, new EvraRenBridge$29$1(this));
    }

    private final String phoneNumber;
    private final String message;
}
