package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class EvraRenBridge$15$1 implements Runnable {
   final EvraRenBridge$15 outer;
   private final JSONObject resultJson;

   EvraRenBridge$15$1(EvraRenBridge$15 outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      // Unity matches onStoreLinkUrl by exact name; the result arrives as a JSON string.
      UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onStoreLinkUrl", this.resultJson.toString());
   }
}
