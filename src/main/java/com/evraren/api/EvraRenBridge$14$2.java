package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class EvraRenBridge$14$2 implements Runnable {
   final EvraRenBridge$14 outer;
   private final JSONObject resultJson;

   EvraRenBridge$14$2(EvraRenBridge$14 outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      // Failure side of onOldUser, sent to the same mCallback receiver as a JSON string.
      UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToOldUser", this.resultJson.toString());
   }
}
