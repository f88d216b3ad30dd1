/*
 * Forwards a failed accept-friend result to Unity: run sends the result JSON text as
 * onFailedToAcceptFriend to the object named by EvraRenBridge.mCallback.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class AcceptFriendErrorTask implements Runnable {
	private final JSONObject resultJson;
	final AcceptFriendListener outer;

	AcceptFriendErrorTask(AcceptFriendListener listener, JSONObject resultJson) {
		outer = listener;
		this.resultJson = resultJson;
	}

	public void run() {
		UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback,
				"onFailedToAcceptFriend", resultJson.toString());
	}
}
