/*
 * Tells Unity the session is valid by calling onValidSession with an empty string payload.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

class IsValidSessionSuccessTask implements Runnable {
    IsValidSessionSuccessTask(IsValidSessionListener parent) {
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onValidSession", "");
    }
}
