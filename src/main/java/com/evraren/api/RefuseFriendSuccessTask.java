/*
 * Reports a successful friend refusal to Unity by sending the result JSON text as onRefuseFriend
 * to the object named by EvraRenBridge.mCallback.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class RefuseFriendSuccessTask implements Runnable {
	private final JSONObject resultJson;
	final RefuseFriendListener outer;

	RefuseFriendSuccessTask(RefuseFriendListener listener, JSONObject resultJson) {
		outer = listener;
		this.resultJson = resultJson;
	}

	public void run() {
		UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback,
				"onRefuseFriend", resultJson.toString());
	}
}
