package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class EvraRenBridge$18$1$2 implements Runnable {
   final EvraRenBridge$18$1 outer;
   private final JSONObject resultJson;

   EvraRenBridge$18$1$2(EvraRenBridge$18$1 outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      // Consume failure goes to mIABCallback; Unity matches onFailedToConsumeProduct by exact
      // name.
      UnityPlayer.UnitySendMessage(EvraRenBridge.mIABCallback, "onFailedToConsumeProduct", this.resultJson.toString());
   }
}
