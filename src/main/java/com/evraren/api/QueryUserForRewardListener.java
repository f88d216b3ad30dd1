package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Hands each result, after setBridetroStatus, to a success or error Runnable posted to the UI
 * thread, so Unity is messaged from there.
 */
class QueryUserForRewardListener implements Bridetro.BridetroResponseListener {

	@Override
	public void onSuccess(int responseCode, int bridetroStatusCode, JSONObject jsonResult) {
		final JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatusCode, jsonResult);
		UnityPlayer.currentActivity.runOnUiThread(new QueryUserForRewardSuccessTask(this, resultJson));
	}

	@Override
	public void onError(int responseCode, int bridetroStatusCode, JSONObject jsonResult) {
		final JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatusCode, jsonResult);
		UnityPlayer.currentActivity.runOnUiThread(new QueryUserForRewardErrorTask(this, resultJson));
	}

}
