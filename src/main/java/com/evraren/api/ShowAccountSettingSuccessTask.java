/*
 * Posted to the UI thread by ShowAccountSettingListener on success. It delivers the status-tagged
 * server body to Unity's onShowAccountSettingPage, the same method its error counterpart calls.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ShowAccountSettingSuccessTask implements Runnable {
    final ShowAccountSettingListener outer;
    private final JSONObject resultJson;

    ShowAccountSettingSuccessTask(ShowAccountSettingListener outer, JSONObject jsonObject) {
        this.outer = outer;
        resultJson = jsonObject;
    }

    @Override
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onShowAccountSettingPage", resultJson.toString());
    }
}
