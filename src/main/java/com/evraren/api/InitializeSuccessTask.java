/*
 * Runnable that tells Unity initialization succeeded, sending onInitialize with an empty string,
 * so there is no payload to parse.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

class InitializeSuccessTask implements Runnable {
    final InitializeListener outer;

    InitializeSuccessTask(InitializeListener listener) {
        this.outer = listener;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onInitialize", "");
    }
}
