/*
 * Carries an external account type and id to the four-argument form of mBridetro.login.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

class LoginWithExternalTask implements Runnable {
    private final String externalId;
    private final String externalType;

    /**
     * The constructor takes type first and id second; swapping the arguments would send the id as
     * the type.
     */
    LoginWithExternalTask(String externalTypeValue, String externalIdValue) {
        this.externalType = externalTypeValue;
        this.externalId = externalIdValue;
    }

    public void run() {
        EvraRenBridge.mBridetro.login(UnityPlayer.currentActivity, this.externalType, this.externalId, new LoginWithExternalListener(this));
    }
}
