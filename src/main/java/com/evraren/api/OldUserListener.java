/*
 * Carries an old-user response from the Bridetro callback to Unity without reshaping it. Each
 * handler attaches the status and hands the JSON to a task that runOnUiThread runs on the UI
 * thread.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Listener whose outcomes reach Unity as onOldUser or onFailedToOldUser, each wrapped by
 * setBridetroStatus.
 */
class OldUserListener implements Bridetro.BridetroResponseListener {
   public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
      JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
      UnityPlayer.currentActivity.runOnUiThread(new OldUserSuccessTask(this, resultJson));
   }

   public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
      JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
      UnityPlayer.currentActivity.runOnUiThread(new OldUserErrorTask(this, resultJson));
   }
}
