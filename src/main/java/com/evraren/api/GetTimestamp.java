package com.evraren.api;

/**
 * The answer of getRejoinTimestamp: the rejoin time and the item that regenerates then.
 */
public class GetTimestamp extends Response {
	GetTimestamp(int httpStatus, int bridetroStatus, org.json.JSONObject result) {
		super(httpStatus, bridetroStatus, result);
	}

	/** The rejoin time in ms since the epoch, -1 when the answer has none. */
	public long getTimestamp_long() {
		return getResultObject().optLong("timestamp", -1);
	}

	public String getRegen_item_name() {
		return getResultObject().optString("regen_item_name");
	}
}
