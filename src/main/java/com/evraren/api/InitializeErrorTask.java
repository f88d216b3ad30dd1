package com.evraren.api;

import com.evraren.internal.util.BridetroLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class InitializeErrorTask implements Runnable {
    final InitializeListener outer;
    private final JSONObject result;

    InitializeErrorTask(InitializeListener listener, JSONObject result) {
        this.outer = listener;
        this.result = result;
    }

    /**
     * Logged at error level before sending; the payload is the listener's raw data, not a
     * setBridetroStatus result.
     */
    public void run() {
        BridetroLog.e("EvraRenBridge", this.result.toString());
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToInitialize", this.result.toString());
    }
}
