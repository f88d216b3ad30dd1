package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Success runnable posted by EvraRenBridge$10 once the result has been wrapped with its status.
 */
class EvraRenBridge$10$1 implements Runnable {
   final EvraRenBridge$10 outer;
   private final JSONObject resultJson;

   EvraRenBridge$10$1(EvraRenBridge$10 outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      // Unity finds the handler by this exact name, so the result goes over as a JSON string.
      UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onGetRecommendCodeFromSMSMMS", this.resultJson.toString());
   }
}
