/*
 * Relays the profile image picker's callbacks to Unity: each callback is wrapped in its own
 * runnable and posted to the UI thread, where upload results and status changes go to separate
 * Unity methods.
 */
package com.evraren.api;

import com.evraren.internal.BridetroPickerHelper;
import com.unity3d.player.UnityPlayer;

class PickerUploadListener implements BridetroPickerHelper.BridetroPickerListener {
    final PickerUploadTask owner;

    PickerUploadListener(PickerUploadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onUpload(int errorCode, String profileImageUrl) {
        UnityPlayer.currentActivity.runOnUiThread(new PickerUploadResultRunnable(this, errorCode, profileImageUrl));
    }

    @Override
    public void onStatusChanged(int status) {
        UnityPlayer.currentActivity.runOnUiThread(new PickerStatusChangedRunnable(this, status));
    }
}
