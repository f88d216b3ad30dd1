/*
 * Runs on the UI thread after a failed account-setting request. It sends the status-tagged body to
 * onShowAccountSettingPage, the same method the success task uses, so only the payload differs.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ShowAccountSettingErrorTask implements Runnable {
    final ShowAccountSettingListener outer;
    private final JSONObject resultJson;

    ShowAccountSettingErrorTask(ShowAccountSettingListener outer, JSONObject jsonObject) {
        this.outer = outer;
        resultJson = jsonObject;
    }

    @Override
    public void run() {
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onShowAccountSettingPage", resultJson.toString());
    }
}
