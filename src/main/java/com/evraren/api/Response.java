package com.evraren.api;

import org.json.JSONObject;

/**
 * One answer of the SDK: the HTTP status, the SDK status and the JSON the server sent
 * ({"error": code, "result": ...}, or {"result": message} for a local error).
 */
public class Response {
	private final int mBridetroStatus;
	private final JSONObject mResult;

	public Response(int httpStatus, int bridetroStatus, JSONObject result) {
		mBridetroStatus = bridetroStatus;
		mResult = result == null ? new JSONObject() : result;
	}

	/** The answer with the SDK status as "statusCode". */
	public JSONObject getJSONReseultObject() {
		return EvraRenBridge.setBridetroStatus(mBridetroStatus, mResult);
	}

	public int getBridetroStatusCode() {
		return mBridetroStatus;
	}

	/** The id of the request the game gave, 0 when it gave none. */
	public long getRequestId() {
		return mResult.optLong("requestId");
	}

	/** The "result" of the answer as text. */
	public String getContent() {
		return mResult.optString("result");
	}

	JSONObject getResultObject() {
		JSONObject result = mResult.optJSONObject("result");
		return result == null ? new JSONObject() : result;
	}

	public int getSuccessCode() {
		return getResultObject().optInt("successCode");
	}

	public boolean getIsChangedPhoneNumber() {
		return getResultObject().optBoolean("isChangedPhoneNumber");
	}

	public boolean getIsExistRecommendCode() {
		return getResultObject().optBoolean("isExistRecommendCode");
	}

	public String getRecommendCode() {
		return getResultObject().optString("recommendCode");
	}
}
