/*
 * Delivers a successful old-user result to Unity: run calls onOldUser on the object named by
 * EvraRenBridge.mCallback with the JSON as text.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class OldUserSuccessTask implements Runnable {
   final OldUserListener outer;
   private final JSONObject resultJson;

   OldUserSuccessTask(OldUserListener outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onOldUser", this.resultJson.toString());
   }
}
