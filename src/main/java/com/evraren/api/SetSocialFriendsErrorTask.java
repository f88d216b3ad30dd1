/*
 * Sends a failed setSocialFriends result to Unity as onFailedToSetSocialFriends, addressed to
 * EvraRenBridge.mFacebookCallback, with the JSON text as the message.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class SetSocialFriendsErrorTask implements Runnable {
	private final JSONObject resultJson;
	final SetSocialFriendsListener outer;

	SetSocialFriendsErrorTask(SetSocialFriendsListener listener, JSONObject resultJson) {
		outer = listener;
		this.resultJson = resultJson;
	}

	public void run() {
		UnityPlayer.UnitySendMessage(EvraRenBridge.mFacebookCallback,
				"onFailedToSetSocialFriends", resultJson.toString());
	}
}
