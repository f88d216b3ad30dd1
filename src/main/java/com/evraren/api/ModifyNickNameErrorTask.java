package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ModifyNickNameErrorTask implements Runnable {
    final ModifyNickNameListener outer;
    private final JSONObject result;

    ModifyNickNameErrorTask(ModifyNickNameListener listener, JSONObject result) {
        this.outer = listener;
        this.result = result;
    }

    /**
     * Payload is the listener's raw data; setBridetroStatus is applied only on the success path.
     */
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToModifyNickName", this.result.toString());
    }
}
