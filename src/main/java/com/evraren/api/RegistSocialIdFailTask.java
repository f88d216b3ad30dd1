/*
 * Sends a failed social-id registration to Unity as onFailedToRegistSocialId, addressed to
 * EvraRenBridge.mFacebookCallback rather than mCallback, with the JSON text as the message.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class RegistSocialIdFailTask implements Runnable {
	private final JSONObject resultJson;
	final RegistSocialIdListener outer;

	RegistSocialIdFailTask(RegistSocialIdListener listener, JSONObject resultJson) {
		outer = listener;
		this.resultJson = resultJson;
	}

	public void run() {
		UnityPlayer.UnitySendMessage(EvraRenBridge.mFacebookCallback,
				"onFailedToRegistSocialId", resultJson.toString());
	}
}
