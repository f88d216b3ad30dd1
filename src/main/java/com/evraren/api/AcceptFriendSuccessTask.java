/*
 * Reports a successful friend accept to Unity by sending the result JSON text as onAcceptFriend to
 * the object named by EvraRenBridge.mCallback.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class AcceptFriendSuccessTask implements Runnable {
	private final JSONObject resultJson;
	final AcceptFriendListener outer;

	AcceptFriendSuccessTask(AcceptFriendListener listener, JSONObject resultJson) {
		outer = listener;
		this.resultJson = resultJson;
	}

	public void run() {
		UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback,
				"onAcceptFriend", resultJson.toString());
	}
}
