package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class WebApiErrorTask implements Runnable {
	private final JSONObject resultJson;
	final WebApiListener outer;

	WebApiErrorTask(WebApiListener o, JSONObject object) {
		super();
		this.outer = o;
		resultJson = object;
	}

	/**
	 * Same onWebApi method as success; Unity tells them apart only from the JSON.
	 */
	public void run() {
		UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback,
				"onWebApi", resultJson.toString());
	}
}
