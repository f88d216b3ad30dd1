/*
 * Delivers a failed consume result to Unity: ConsumeProductListener.onError passes the error JSON
 * through EvraRenBridge.setBridetroStatus and queues this runnable on the UI thread, where run
 * sends that JSON as one string.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ConsumeProductErrorTask implements Runnable {
   final ConsumeProductListener outer;
   private final JSONObject resultJson;

   ConsumeProductErrorTask(ConsumeProductListener outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      // Consume failure goes to mIABCallback; Unity matches onFailedToConsumeProduct by exact
      // name.
      UnityPlayer.UnitySendMessage(EvraRenBridge.mIABCallback, "onFailedToConsumeProduct", this.resultJson.toString());
   }
}
