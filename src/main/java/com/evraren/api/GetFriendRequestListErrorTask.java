/*
 * Sends a failed friend-request-list result to Unity as onFailedToGetFriendRequestList, with the
 * JSON text as the message, to the object named by EvraRenBridge.mCallback.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class GetFriendRequestListErrorTask implements Runnable {
	private final JSONObject resultJson;
	final GetFriendRequestListListener outer;

	GetFriendRequestListErrorTask(GetFriendRequestListListener listener, JSONObject resultJson) {
		outer = listener;
		this.resultJson = resultJson;
	}

	public void run() {
		UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback,
				"onFailedToGetFriendRequestList", resultJson.toString());
	}
}
