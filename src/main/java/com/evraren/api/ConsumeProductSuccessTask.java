/*
 * Delivers a successful consume result to Unity: ConsumeProductListener.onSuccess rebuilds the
 * purchase as JSON, passes it through EvraRenBridge.setBridetroStatus and queues this runnable on
 * the UI thread, which sends it as text.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ConsumeProductSuccessTask implements Runnable {
   final ConsumeProductListener outer;
   private final JSONObject resultJson;

   ConsumeProductSuccessTask(ConsumeProductListener outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      // Consume success goes to mIABCallback; Unity matches onConsumeProduct by exact name.
      UnityPlayer.UnitySendMessage(EvraRenBridge.mIABCallback, "onConsumeProduct", this.resultJson.toString());
   }
}
