package com.evraren.api;

import com.evraren.internal.util.BridetroLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Runs on the UI thread after a successful setSocialFriends: it writes a trace line at error
 * level, then sends the result JSON text as onSetSocialFriends to mFacebookCallback.
 */
class SetSocialFriendsSuccessTask implements Runnable {
	private final JSONObject resultJson;
	final SetSocialFriendsListener outer;

	SetSocialFriendsSuccessTask(SetSocialFriendsListener listener, JSONObject resultJson) {
		outer = listener;
		this.resultJson = resultJson;
	}

	public void run() {
		BridetroLog.e("log", "onSuccess in setSocialFriends 3");
		UnityPlayer.UnitySendMessage(EvraRenBridge.mFacebookCallback,
				"onSetSocialFriends", resultJson.toString());
	}
}
