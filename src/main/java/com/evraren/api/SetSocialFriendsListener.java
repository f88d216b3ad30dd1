/*
 * Relays the outcome of a facebook setSocialFriends call to Unity. SetSocialFriendsTask creates
 * one listener per call, and its callbacks post SetSocialFriendsSuccessTask or
 * SetSocialFriendsErrorTask, both of which message the object named by mFacebookCallback.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Posts the setSocialFriends outcome to the UI thread, picking the task by which callback fired,
 * after setBridetroStatus.
 */
class SetSocialFriendsListener implements Bridetro.BridetroResponseListener {
	/**
	 * The task whose request this listener answers, set once in the constructor.
	 */
	final SetSocialFriendsTask outer;

	SetSocialFriendsListener(SetSocialFriendsTask task) {
		outer = task;
	}

	@Override
	public void onSuccess(int httpStatus, int bridetroStatus, JSONObject jsonResult) {
		final JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, jsonResult);
		UnityPlayer.currentActivity.runOnUiThread(new SetSocialFriendsSuccessTask(this, resultJson));
	}

	@Override
	public void onError(int httpStatus, int bridetroStatus, JSONObject jsonResult) {
		final JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, jsonResult);
		UnityPlayer.currentActivity.runOnUiThread(new SetSocialFriendsErrorTask(this, resultJson));
	}
	
}
