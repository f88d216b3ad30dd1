package com.evraren.api;

/**
 * The key and isTest flag are captured when queued and passed unchanged to BridetroIabInit.
 */
class EvraRenBridge$3 implements Runnable {
    EvraRenBridge$3(String base64PublicKey, boolean isTest) {
        this.base64PublicKey = base64PublicKey;
        this.isTest = isTest;
    }

    public void run() {
        EvraRenBridge.mBridetro.BridetroIabInit(this.base64PublicKey, this.isTest, new EvraRenBridge$3$1(this));
    }

    private final String base64PublicKey;
    private final boolean isTest;
}
