/*
 * Reports a successful game-friend request to Unity by sending the result JSON text as
 * onRequestGameFriend to the object named by EvraRenBridge.mCallback.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class RequestGameFriendSuccessTask implements Runnable {
	private final JSONObject resultJson;
	final RequestGameFriendListener outer;

	RequestGameFriendSuccessTask(RequestGameFriendListener listener, JSONObject resultJson) {
		outer = listener;
		this.resultJson = resultJson;
	}

	public void run() {
		UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback,
				"onRequestGameFriend", resultJson.toString());
	}
}
