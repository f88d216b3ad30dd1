/*
 * Keeps the phone number given at construction and submits it to mBridetro;
 * RegistPhoneNumberListener posts either outcome back through the UI thread.
 */
package com.evraren.api;

class RegistPhoneNumberTask implements Runnable {
    private final String phoneNumber;

    RegistPhoneNumberTask(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        EvraRenBridge.mBridetro.registPhoneNumber(
                phoneNumber,
                new RegistPhoneNumberListener(this)
        );
    }
}
