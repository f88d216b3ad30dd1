/*
 * Reports the end of a picker upload to Unity's onUpload as JSON holding the error code and the
 * profile image URL.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

class PickerUploadResultRunnable implements Runnable {
    final PickerUploadListener owner;
    private final int errorCode;
    private final String profileImageUrl;

    PickerUploadResultRunnable(PickerUploadListener owner, int errorCode, String profileImageUrl) {
        this.owner = owner;
        this.errorCode = errorCode;
        this.profileImageUrl = profileImageUrl;
    }

    @Override
    public void run() {
        JSONObject result = new JSONObject();

        try {
            result.put("errorCode", errorCode);
            // org.json removes the key when the value is null, so a null URL yields only
            // errorCode; if the first put throws, this one is skipped as well.
            result.put("profile_image", profileImageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onUpload", result.toString());
    }
}
