/*
 * Reports a failed game-friend request to Unity by sending the result JSON text as
 * onFailedToRequestGameFriend to the object named by EvraRenBridge.mCallback.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class RequestGameFriendErrorTask implements Runnable {
	private final JSONObject resultJson;
	final RequestGameFriendListener outer;

	RequestGameFriendErrorTask(RequestGameFriendListener listener, JSONObject resultJson) {
		outer = listener;
		this.resultJson = resultJson;
	}

	public void run() {
		UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback,
				"onFailedToRequestGameFriend", resultJson.toString());
	}
}
