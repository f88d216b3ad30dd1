package com.evraren.purchase.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the store tells of one product, read from the billing service's JSON.
 */
public class SkuDetails {
	private final JSONObject mJson;

	public SkuDetails(String json) throws JSONException {
		mJson = new JSONObject(json);
	}

	public String getSku() { return mJson.optString("productId"); }
	public String getPrice() { return mJson.optString("price"); }
	public String getTitle() { return mJson.optString("title"); }
	public String getDescription() { return mJson.optString("description"); }
}
