package com.evraren.api;

import com.unity3d.player.UnityPlayer;

class EvraRenBridge$34$1$2 implements Runnable {
    EvraRenBridge$34$1$2(EvraRenBridge$34$1 parent) {
    }

    public void run() {
        // Any lookup error, whatever its status, is reported as an invalid session.
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onInvalidSession", "");
    }
}
