package com.evraren.api;

import com.unity3d.player.UnityPlayer;

class EvraRenBridge$34$1$1 implements Runnable {
    EvraRenBridge$34$1$1(EvraRenBridge$34$1 parent) {
    }

    public void run() {
        // No result data is forwarded, only the fact that the lookup succeeded.
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onValidSession", "");
    }
}
