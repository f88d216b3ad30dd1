package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class EvraRenBridge$16$1$2 implements Runnable {
   final EvraRenBridge$16$1 outer;
   private final JSONObject resultJson;

   EvraRenBridge$16$1$2(EvraRenBridge$16$1 outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      // Failure of the purchase made without a payload. Unity matches onFailedToPurchaseProduct on
      // mIABCallback exactly.
      UnityPlayer.UnitySendMessage(EvraRenBridge.mIABCallback, "onFailedToPurchaseProduct", this.resultJson.toString());
   }
}
