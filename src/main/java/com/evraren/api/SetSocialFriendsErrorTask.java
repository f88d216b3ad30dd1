package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class SetSocialFriendsErrorTask implements Runnable {
	private final JSONObject resultJson;
	final SetSocialFriendsListener outer;

	SetSocialFriendsErrorTask(SetSocialFriendsListener o, JSONObject object) {
		super();
		outer = o;
		resultJson = object;
	}

	public void run() {
		// Failures use mFacebookCallback too, with method name onFailedToSetSocialFriends.
		UnityPlayer.UnitySendMessage(EvraRenBridge.mFacebookCallback,
				"onFailedToSetSocialFriends", resultJson.toString());
	}
}
