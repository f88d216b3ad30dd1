/*
 * Wraps a picker status code in a one-field JSON object and sends it to Unity's onStatusChanged;
 * PickerUploadListener posts it to the UI thread.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

class PickerStatusChangedRunnable implements Runnable {
    final PickerUploadListener owner;
    private final int status;

    PickerStatusChangedRunnable(PickerUploadListener owner, int status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void run() {
        JSONObject result = new JSONObject();

        try {
            // If this put fails, the object is sent without a status field.
            result.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onStatusChanged", result.toString());
    }
}
