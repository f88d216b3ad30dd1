/*
 * Routes a recommend-code response to Unity unchanged except for the status. onSuccess posts
 * GetRecommendCodeFromSMSMMSSuccessTask and onError posts GetRecommendCodeFromSMSMMSErrorTask,
 * both through runOnUiThread, so UnitySendMessage is called on the UI thread.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Both outcomes pass through setBridetroStatus first, so Unity sees the status next to the result.
 */
class GetRecommendCodeFromSMSMMSListener implements Bridetro.BridetroResponseListener {
   public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
      JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
      UnityPlayer.currentActivity.runOnUiThread(new GetRecommendCodeFromSMSMMSSuccessTask(this, resultJson));
   }

   public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
      JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
      UnityPlayer.currentActivity.runOnUiThread(new GetRecommendCodeFromSMSMMSErrorTask(this, resultJson));
   }
}
