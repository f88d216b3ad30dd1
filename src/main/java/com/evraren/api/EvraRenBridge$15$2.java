package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class EvraRenBridge$15$2 implements Runnable {
   final EvraRenBridge$15 outer;
   private final JSONObject resultJson;

   EvraRenBridge$15$2(EvraRenBridge$15 outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      // Failure side of onStoreLinkUrl, sent to the same mCallback receiver as a JSON string.
      UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToStoreLinkUrl", this.resultJson.toString());
   }
}
