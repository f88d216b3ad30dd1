/*
 * Turns a raw HTTP response for the random game user list into one JSON result for Unity and posts
 * a RandomGameUserListResultTask to the UI thread. A non-200 status, a body that fails to parse,
 * and a parsed body each take their own path, and each path carries its own status code into
 * setBridetroStatus and the task.
 */
package com.evraren.api;

import com.evraren.internal.BridetroString;
import com.evraren.internal.request.ResponseListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

class RandomGameUserListListener implements ResponseListener {

	@Override
	public void onResponse(String object, String requestId, int status, String response) {
		// Only exactly 200 counts as success; for example, a 204 is reported as SE_HTTP_ERROR with
		// the localized request-fail string as result.
		if(status != 200) { //http_status
			JSONObject resultObj = new JSONObject();
			try {
				resultObj.put("result", BridetroString.getString(BridetroString.se_str_HTTP_REQUEST_FAIL));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			final JSONObject resultJson = EvraRenBridge.setBridetroStatus(BridetroError.SE_HTTP_ERROR, resultObj);
			UnityPlayer.currentActivity.runOnUiThread(new RandomGameUserListResultTask(this, BridetroError.SE_HTTP_ERROR, resultJson));
		}
		else {
			try {
				JSONObject responseJson = new JSONObject(response);
				// optInt reads a missing or non-numeric error field as 0.
				int error = responseJson.optInt("error");
				JSONObject result = new JSONObject();
				// On success, a missing or non-object result becomes an empty object, so Unity
				// gets an object under result; on other codes result is sent as a string, empty
				// when absent.
				if(BridetroError.RESULT_CODE_SUCCESS == error){				
					JSONObject ret = responseJson.optJSONObject("result");
					if(ret == null)
						ret = new JSONObject();
					result.put("result", ret);
				}
				else {
					String resultStr = responseJson.optString("result");
					result.put("result", resultStr);
				}			
				final JSONObject resultJson = EvraRenBridge.setBridetroStatus(error, result);
				UnityPlayer.currentActivity.runOnUiThread(new RandomGameUserListResultTask(this, error, resultJson));	
			} catch (Exception e) {
				e.printStackTrace();
				UnityPlayer.currentActivity.runOnUiThread(new RandomGameUserListResultTask(this, BridetroError.SE_JSON_PARSE_ERROR,
						EvraRenBridge.setBridetroStatus(BridetroError.SE_JSON_PARSE_ERROR, null)));
			}
		}
	}
	
}
