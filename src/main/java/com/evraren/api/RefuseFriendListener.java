/*
 * Handles friend-refusal responses: both callbacks pass bridetroStatus and the result through
 * setBridetroStatus, then post RefuseFriendSuccessTask or RefuseFriendErrorTask to the UI thread;
 * which callback fired decides, not httpStatus.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class RefuseFriendListener implements Bridetro.BridetroResponseListener {

	@Override
	public void onSuccess(int httpStatus, int bridetroStatus, JSONObject jsonResult) {
		final JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, jsonResult);
		UnityPlayer.currentActivity.runOnUiThread(new RefuseFriendSuccessTask(this, resultJson));
	}

	@Override
	public void onError(int httpStatus, int bridetroStatus, JSONObject jsonResult) {
		final JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, jsonResult);
		UnityPlayer.currentActivity.runOnUiThread(new RefuseFriendErrorTask(this, resultJson));	
	}

}
