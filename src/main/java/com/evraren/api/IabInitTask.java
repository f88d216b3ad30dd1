package com.evraren.api;

/**
 * The key and isTest flag are captured when queued and passed unchanged to BridetroIabInit.
 */
class IabInitTask implements Runnable {
    IabInitTask(String base64PublicKey, boolean isTest) {
        this.base64PublicKey = base64PublicKey;
        this.isTest = isTest;
    }

    public void run() {
        EvraRenBridge.mBridetro.BridetroIabInit(this.base64PublicKey, this.isTest, new IabInitListener(this));
    }

    private final String base64PublicKey;
    private final boolean isTest;
}
