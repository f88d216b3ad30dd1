/*
 * Passes a store-link response to Unity without reshaping it. Each handler attaches the status,
 * then hands the JSON to a task that runOnUiThread runs, so UnitySendMessage is called on the UI
 * thread.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Listener whose outcomes reach Unity as onStoreLinkUrl or onFailedToStoreLinkUrl, each wrapped by
 * setBridetroStatus.
 */
class StoreLinkUrlExListener implements Bridetro.BridetroResponseListener {
   public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
      JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
      UnityPlayer.currentActivity.runOnUiThread(new StoreLinkUrlExSuccessTask(this, resultJson));
   }

   public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
      JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
      UnityPlayer.currentActivity.runOnUiThread(new StoreLinkUrlExErrorTask(this, resultJson));
   }
}
