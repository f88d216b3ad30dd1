package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class AcceptFriendSuccessTask implements Runnable {
	private final JSONObject resultJson;
	final AcceptFriendListener outer;

	AcceptFriendSuccessTask(AcceptFriendListener o, JSONObject object) {
		super();
		outer = o;
		resultJson = object;
	}

	public void run() {
		// Success reaches mCallback's onAcceptFriend; failure uses onFailedToAcceptFriend on that
		// object.
		UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback,
				"onAcceptFriend", resultJson.toString());
	}
}
