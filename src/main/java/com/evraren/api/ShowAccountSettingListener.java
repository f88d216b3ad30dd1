package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Success and error differ only in which task is posted; both carry the server body with the
 * status added by setBridetroStatus.
 */
class ShowAccountSettingListener implements Bridetro.BridetroResponseListener {
    final ShowAccountSettingTask outer;

    ShowAccountSettingListener(ShowAccountSettingTask outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject jsonObject) {
        JSONObject resultJson =  EvraRenBridge.setBridetroStatus(bridetroStatus, jsonObject);
        UnityPlayer.currentActivity.runOnUiThread(
                new ShowAccountSettingSuccessTask(this, resultJson)
        );
    }

    @Override
    public void onError(int httpStatus, int bridetroStatus, JSONObject jsonObject) {
        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, jsonObject);
        UnityPlayer.currentActivity.runOnUiThread(
                new ShowAccountSettingErrorTask(this, resultJson)
        );
    }
}
