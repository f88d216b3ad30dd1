/*
 * Registered by SetSystemPopupListenerTask. On each success it posts a SystemPopupTask to the UI
 * thread and discards the status and body; errors are ignored and Unity is not notified.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class SystemPopupListener implements Bridetro.BridetroResponseListener {
    final SetSystemPopupListenerTask outer;

    SystemPopupListener(SetSystemPopupListenerTask outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject jsonObject) {
        UnityPlayer.currentActivity.runOnUiThread(
                new SystemPopupTask(this)
        );
    }

    @Override
    public void onError(int httpStatus, int bridetroStatus, JSONObject jsonObject) {

    }
}
