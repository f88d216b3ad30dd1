/*
 * Delivers a successful store-link result to Unity: run calls onStoreLinkUrl on the object named
 * by EvraRenBridge.mCallback with the JSON as text.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class StoreLinkUrlExSuccessTask implements Runnable {
   final StoreLinkUrlExListener outer;
   private final JSONObject resultJson;

   StoreLinkUrlExSuccessTask(StoreLinkUrlExListener outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onStoreLinkUrl", this.resultJson.toString());
   }
}
