/*
 * Holds the consent flag, app version and store type given by the caller and passes them, with
 * Unity's current activity, to mBridetro.initialize.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

class InitializeTask implements Runnable {
    private final boolean agreed;
    private final String appVersion;
    private final Bridetro.STORE_TYPE type;

    InitializeTask(boolean agreedValue, String appVersionValue, Bridetro.STORE_TYPE storeType) {
        agreed = agreedValue;
        appVersion = appVersionValue;
        type = storeType;
    }

    public void run() {
        // InitializeListener receives the outcome and forwards it to Unity on the UI thread.
        EvraRenBridge.mBridetro.initialize(UnityPlayer.currentActivity, agreed, appVersion, type, new InitializeListener(this));
    }
}
