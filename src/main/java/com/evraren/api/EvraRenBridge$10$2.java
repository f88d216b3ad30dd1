package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class EvraRenBridge$10$2 implements Runnable {
   final EvraRenBridge$10 outer;
   private final JSONObject resultJson;

   EvraRenBridge$10$2(EvraRenBridge$10 outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      // Failure side of onGetRecommendCodeFromSMSMMS; Unity matches this handler name exactly and
      // receives a JSON string.
      UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToGetRecommendCodeFromSMSMMS", this.resultJson.toString());
   }
}
