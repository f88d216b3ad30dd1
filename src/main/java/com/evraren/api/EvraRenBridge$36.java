package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Hands each result, after setBridetroStatus, to a success or error Runnable posted to the UI
 * thread, so Unity is messaged from there.
 */
class EvraRenBridge$36 implements Bridetro.BridetroResponseListener {

	@Override
	public void onSuccess(int responseCode, int bridetroStatusCode, JSONObject jsonResult) {
		final JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatusCode, jsonResult);
		UnityPlayer.currentActivity.runOnUiThread(new EvraRenBridge$36$1(this, resultJson));
	}

	@Override
	public void onError(int responseCode, int bridetroStatusCode, JSONObject jsonResult) {
		final JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatusCode, jsonResult);
		UnityPlayer.currentActivity.runOnUiThread(new EvraRenBridge$36$2(this, resultJson));
	}

}
