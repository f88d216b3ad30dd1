/*
 * Starts the plain login with Unity's current activity; LoginListener handles the reply.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

class LoginTask implements Runnable {
    LoginTask() {
    }

    public void run() {
        EvraRenBridge.mBridetro.login(UnityPlayer.currentActivity, new LoginListener(this));
    }
}
