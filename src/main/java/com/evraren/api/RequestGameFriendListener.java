/*
 * Relays game-friend-request responses: each callback passes bridetroStatus and the result through
 * setBridetroStatus, then posts RequestGameFriendSuccessTask or RequestGameFriendErrorTask to the
 * UI thread, where Unity is messaged; httpStatus is not used.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class RequestGameFriendListener implements Bridetro.BridetroResponseListener {

	@Override
	public void onSuccess(int httpStatus, int bridetroStatus, JSONObject jsonResult) {
		final JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, jsonResult);
		UnityPlayer.currentActivity.runOnUiThread(new RequestGameFriendSuccessTask(this, resultJson));		
	}

	@Override
	public void onError(int httpStatus, int bridetroStatus, JSONObject jsonResult) {
		final JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, jsonResult);
		UnityPlayer.currentActivity.runOnUiThread(new RequestGameFriendErrorTask(this, resultJson));	
	}
	
}
