/*
 * Receives generic web API responses, runs them through setBridetroStatus, adds back the caller's
 * requestId when there is one, and posts WebApiSuccessTask or WebApiErrorTask to the UI thread.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

class WebApiListener implements Bridetro.BridetroResponseListener {
	final WebApiTask outer;
	/**
	 * Zero means no requestId was given, since WebApiTask reads it with optLong, which defaults to
	 * 0; then no requestId key is added to the result.
	 */
	private final long requestId;

	WebApiListener(WebApiTask task, long requestId) {
		outer = task;
		this.requestId = requestId;
	}

	@Override
	public void onSuccess(int httpStatus, int bridetroStatus, JSONObject jsonResult) {
		final JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, jsonResult);
		// Put on the object setBridetroStatus returned, so Unity can match this result to its call.
		if (requestId != 0) {
			try {
				resultJson.put("requestId", requestId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		UnityPlayer.currentActivity.runOnUiThread(new WebApiSuccessTask(this, resultJson));
	}

	@Override
	public void onError(int httpStatus, int bridetroStatus, JSONObject jsonResult) {
		final JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, jsonResult);
		// Same echo as in onSuccess, so failures can be matched to their call too.
		if (requestId != 0) {
			try {
				resultJson.put("requestId", requestId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		UnityPlayer.currentActivity.runOnUiThread(new WebApiErrorTask(this, resultJson));
	}
	
}
