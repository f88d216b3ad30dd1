package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Success runnable posted by GetRecommendCodeFromSMSMMSListener once the result has been wrapped with its status.
 */
class GetRecommendCodeFromSMSMMSSuccessTask implements Runnable {
   final GetRecommendCodeFromSMSMMSListener outer;
   private final JSONObject resultJson;

   GetRecommendCodeFromSMSMMSSuccessTask(GetRecommendCodeFromSMSMMSListener outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      // Unity finds the handler by this exact name, so the result goes over as a JSON string.
      UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onGetRecommendCodeFromSMSMMS", this.resultJson.toString());
   }
}
