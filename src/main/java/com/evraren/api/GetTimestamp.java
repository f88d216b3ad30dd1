package com.evraren.api;

/**
 * The answer of getRejoinTimestamp: the rejoin time and the item that regenerates then.
 */
public class GetTimestamp extends Response {
	// pending: Push and local notifications
	GetTimestamp(int httpStatus, int bridetroStatus, org.json.JSONObject result) {
		super(httpStatus, bridetroStatus, result);
	}

	public long getTimestamp_long() { return 0; }

	public String getRegen_item_name() { return null; }
}
