/*
 * Sends a failed web API result to Unity as onWebApi, the same name WebApiSuccessTask uses, so
 * Unity tells them apart by the JSON.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class WebApiErrorTask implements Runnable {
	private final JSONObject resultJson;
	final WebApiListener outer;

	WebApiErrorTask(WebApiListener listener, JSONObject resultJson) {
		this.outer = listener;
		this.resultJson = resultJson;
	}

	public void run() {
		UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback,
				"onWebApi", resultJson.toString());
	}
}
