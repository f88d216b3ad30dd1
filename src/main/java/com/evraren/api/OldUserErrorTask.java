/*
 * Delivers a failed old-user result to Unity: run calls onFailedToOldUser on the object named by
 * EvraRenBridge.mCallback with the JSON as text.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class OldUserErrorTask implements Runnable {
   final OldUserListener outer;
   private final JSONObject resultJson;

   OldUserErrorTask(OldUserListener outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onFailedToOldUser", this.resultJson.toString());
   }
}
