/*
 * Sends a failed inventory query to onFailedToQueryInventory on the object named by
 * EvraRenBridge.mIABCallback. It then logs the same JSON string under the tag EvraRenBridge, after
 * the send call.
 */
package com.evraren.api;

import com.evraren.internal.util.BridetroLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class QueryInventoryErrorTask implements Runnable {
   final QueryInventoryListener outer;
   private final JSONObject resultJson;

   QueryInventoryErrorTask(QueryInventoryListener outer, JSONObject resultJson) {
      this.outer = outer;
      this.resultJson = resultJson;
   }

   public void run() {
      UnityPlayer.UnitySendMessage(EvraRenBridge.mIABCallback, "onFailedToQueryInventory", this.resultJson.toString());
      BridetroLog.i("EvraRenBridge", "queryInventory callback send to Unity :" + this.resultJson.toString());
   }
}
