/*
 * Delivers a failed store-link request to Unity: run calls onFailedToStoreLinkUrl on the object
 * named by EvraRenBridge.mCallback with the JSON as text.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class StoreLinkUrlExErrorTask implements Runnable {
   final StoreLinkUrlExListener outer;
   private final JSONObject resultJson;

   StoreLinkUrlExErrorTask(StoreLinkUrlExListener outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToStoreLinkUrl", this.resultJson.toString());
   }
}
