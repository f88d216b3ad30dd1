package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Receives the registSocialId response and posts success or failure to the UI thread after
 * setBridetroStatus; httpStatus plays no part in the choice.
 */
class RegistSocialIdListener implements Bridetro.BridetroResponseListener {
	final RegistSocialIdTask outer;

	RegistSocialIdListener(RegistSocialIdTask task) {
		outer = task;
	}

	@Override
	public void onSuccess(int httpStatus, int bridetroStatus, JSONObject jsonResult) {
		final JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, jsonResult);
		UnityPlayer.currentActivity.runOnUiThread(new RegistSocialIdSuccessTask(this, resultJson));
	}

	@Override
	public void onError(int httpStatus, int bridetroStatus, JSONObject jsonResult) {
		final JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, jsonResult);
		UnityPlayer.currentActivity.runOnUiThread(new RegistSocialIdFailTask(this, resultJson));
	}
	
}
