/*
 * Tells Unity the session is invalid by calling onInvalidSession with an empty string payload.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

class IsValidSessionErrorTask implements Runnable {
    IsValidSessionErrorTask(IsValidSessionListener parent) {
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onInvalidSession", "");
    }
}
