package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class EvraRenBridge$17$1$2 implements Runnable {
   final EvraRenBridge$17$1 outer;
   private final JSONObject resultJson;

   EvraRenBridge$17$1$2(EvraRenBridge$17$1 outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      // Failure of the payload purchase. Unity must define onFailedToPurcahseProduct under exactly
      // this name.
      UnityPlayer.UnitySendMessage(EvraRenBridge.mIABCallback, "onFailedToPurcahseProduct", this.resultJson.toString());
   }
}
