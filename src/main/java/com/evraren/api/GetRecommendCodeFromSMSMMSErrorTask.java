/*
 * When the UI thread runs it, sends the status-wrapped JSON as a string to
 * onFailedToGetRecommendCodeFromSMSMMS on the object named by EvraRenBridge.mCallback.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class GetRecommendCodeFromSMSMMSErrorTask implements Runnable {
   final GetRecommendCodeFromSMSMMSListener outer;
   private final JSONObject resultJson;

   GetRecommendCodeFromSMSMMSErrorTask(GetRecommendCodeFromSMSMMSListener outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToGetRecommendCodeFromSMSMMS", this.resultJson.toString());
   }
}
