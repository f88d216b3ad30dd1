/*
 * Sends a successful inventory result to onQueryInventory on the object named by
 * EvraRenBridge.mIABCallback. It then logs the same JSON string under the tag EvraRenBridge.
 */
package com.evraren.api;

import com.evraren.internal.util.BridetroLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class QueryInventorySuccessTask implements Runnable {
   final QueryInventoryListener outer;
   private final JSONObject resultJson;

   QueryInventorySuccessTask(QueryInventoryListener outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      UnityPlayer.UnitySendMessage(EvraRenBridge.mIABCallback, "onQueryInventory", this.resultJson.toString());
      BridetroLog.i("EvraRenBridge", "queryInventory callback send to Unity :" + this.resultJson.toString());
   }
}
