package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class WebApiSuccessTask implements Runnable {
	private final JSONObject resultJson;
	final WebApiListener outer;

	WebApiSuccessTask(WebApiListener o, JSONObject object) {
		super();
		this.outer = o;
		resultJson = object;
	}

	/**
	 * Success and error both call Unity's onWebApi; the payload must distinguish them.
	 */
	public void run() {
		UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback,
				"onWebApi", resultJson.toString());
	}
}
