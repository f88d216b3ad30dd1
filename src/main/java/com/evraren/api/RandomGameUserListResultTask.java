/*
 * Runnable that sends one random-game-user-list result to the Unity object named by
 * EvraRenBridge.mCallback, picking the success or failure method by the stored code; the same JSON
 * string is sent either way.
 */
package com.evraren.api;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class RandomGameUserListResultTask implements Runnable {
	/**
	 * Only this status decides which Unity method is called; the payload is never inspected for
	 * it.
	 */
	private final int error;
	private final JSONObject resultJson;
	final RandomGameUserListListener outer;

	RandomGameUserListResultTask(RandomGameUserListListener listener, int error, JSONObject resultJson) {
		outer = listener;
		this.error = error;
		this.resultJson = resultJson;
	}

	public void run() {
		// Only Bridetro status 1000 reaches onRandomGameUserList; any other code, including 0 from a
		// missing field, is a failure.
		if(BridetroError.RESULT_CODE_SUCCESS == error) {
			UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback,
					"onRandomGameUserList", resultJson.toString());
		}
		else {
			UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback,
					"onFailedToRandomGameUserList", resultJson.toString());
		}
	}
}
