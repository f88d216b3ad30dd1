package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class RequestGameFriendErrorTask implements Runnable {
	private final JSONObject resultJson;
	final RequestGameFriendListener outer;

	RequestGameFriendErrorTask(RequestGameFriendListener o, JSONObject object) {
		super();
		outer = o;
		resultJson = object;
	}

	public void run() {
		// Failure counterpart, sent to the same mCallback object as onRequestGameFriend.
		UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback,
				"onFailedToRequestGameFriend", resultJson.toString());
	}
}
