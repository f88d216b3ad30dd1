/*
 * When run, asks mBridetro to send an SMS invite with the phone number and message captured at
 * construction. InviteBySmsListener handles the reply.
 */
package com.evraren.api;

class InviteBySmsTask implements Runnable {
    InviteBySmsTask(String phoneNumber, String message) {
        this.phoneNumber = phoneNumber;
        this.message = message;
    }

    public void run() {
        EvraRenBridge.mBridetro.inviteBySms(this.phoneNumber, this.message, new InviteBySmsListener(this));
    }

    private final String phoneNumber;
    private final String message;
}
