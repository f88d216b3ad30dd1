/*
 * UI-thread runnable that tells Unity's onSystemPopup, with an empty payload, that the system
 * popup listener fired.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

class SystemPopupTask implements Runnable {
    final SystemPopupListener outer;

    /**
     * @param outer 리스너
     */
    SystemPopupTask(SystemPopupListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onSystemPopup", "");
    }
}
