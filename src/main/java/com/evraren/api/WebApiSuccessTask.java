/*
 * Sends a successful web API result to Unity as onWebApi, with the JSON text as the message, to
 * EvraRenBridge.mCallback.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class WebApiSuccessTask implements Runnable {
	private final JSONObject resultJson;
	final WebApiListener outer;

	WebApiSuccessTask(WebApiListener listener, JSONObject resultJson) {
		this.outer = listener;
		this.resultJson = resultJson;
	}

	public void run() {
		UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback,
				"onWebApi", resultJson.toString());
	}
}
