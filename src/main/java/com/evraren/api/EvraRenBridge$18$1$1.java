package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class EvraRenBridge$18$1$1 implements Runnable {
   final EvraRenBridge$18$1 outer;
   private final JSONObject resultJson;

   EvraRenBridge$18$1$1(EvraRenBridge$18$1 outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      // Consume success goes to mIABCallback; Unity matches onConsumeProduct by exact name.
      UnityPlayer.UnitySendMessage(EvraRenBridge.mIABCallback, "onConsumeProduct", this.resultJson.toString());
   }
}
