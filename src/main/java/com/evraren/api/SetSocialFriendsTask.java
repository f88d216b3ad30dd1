/*
 * Starts a facebook setSocialFriends request with the stored friend array, using a new
 * SetSocialFriendsListener to relay the outcome.
 */
package com.evraren.api;

import org.json.JSONArray;

class SetSocialFriendsTask implements Runnable {
	private final JSONArray jsonFriendList;

	SetSocialFriendsTask(JSONArray array) {
		jsonFriendList = array;
	}

	public void run() {
		EvraRenBridge.mBridetro.setSocialFriends(
				"facebook", jsonFriendList,
				new SetSocialFriendsListener(this));
	}
}
