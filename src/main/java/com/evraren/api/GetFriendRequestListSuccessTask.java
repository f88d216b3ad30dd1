/*
 * Sends a fetched friend request list to Unity as onGetFriendRequestList, with the result JSON
 * text as the message, to the object named by EvraRenBridge.mCallback.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class GetFriendRequestListSuccessTask implements Runnable {
	private final JSONObject resultJson;
	final GetFriendRequestListListener outer;

	GetFriendRequestListSuccessTask(GetFriendRequestListListener listener, JSONObject resultJson) {
		outer = listener;
		this.resultJson = resultJson;
	}

	public void run() {
		UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback,
				"onGetFriendRequestList", resultJson.toString());
	}
}
