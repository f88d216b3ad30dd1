/*
 * Runnable posted by ModifyNickNameListener.onSuccess; it sends the wrapped result to Unity's
 * onModifyNickName method, reading the object name from mCallback when it runs.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ModifyNickNameSuccessTask implements Runnable {
    final ModifyNickNameListener outer;
    private final JSONObject resultJson;

    ModifyNickNameSuccessTask(ModifyNickNameListener listener, JSONObject resultJson) {
        this.outer = listener;
        this.resultJson = resultJson;
    }

    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onModifyNickName", this.resultJson.toString());
    }
}
