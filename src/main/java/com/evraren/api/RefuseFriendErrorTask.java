/*
 * Reports a failed friend refusal to Unity by sending the result JSON text as
 * onFailedToRefuseFriend to the object named by EvraRenBridge.mCallback.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class RefuseFriendErrorTask implements Runnable {
	private final JSONObject resultJson;
	final RefuseFriendListener outer;

	RefuseFriendErrorTask(RefuseFriendListener listener, JSONObject resultJson) {
		outer = listener;
		this.resultJson = resultJson;
	}

	public void run() {
		UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback,
				"onFailedToRefuseFriend", resultJson.toString());
	}
}
