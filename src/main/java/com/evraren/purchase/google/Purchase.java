/*
 * Holds one purchase's raw JSON, its signature and its item type, and parses the JSON once in the
 * constructor. The getters read fields from that parse and give an empty string or zero for a
 * missing field.
 */
package com.evraren.purchase.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase the store holds for the user, read from the purchase data the billing service
 * gives with its signature.
 */
public class Purchase {
	private final String mItemType;
	/**
	 * Kept verbatim because signature checks run over these exact bytes.
	 */
	private final String mOriginalJson;
	private final String mSignature;
	private final JSONObject mJson;

	public Purchase(String itemType, String originalJson, String signature) throws JSONException {
		mItemType = itemType;
		mOriginalJson = originalJson;
		mSignature = signature;
		// Throws on malformed data, so no Purchase exists for unparsable JSON.
		mJson = new JSONObject(originalJson);
	}

	public String getOrderId() { return mJson.optString("orderId"); }
	public String getPackageName() { return mJson.optString("packageName"); }
	public String getSku() { return mJson.optString("productId"); }
	public long getPurchaseTime() { return mJson.optLong("purchaseTime"); }
	public int getPurchaseState() { return mJson.optInt("purchaseState"); }
	public String getDeveloperPayload() { return mJson.optString("developerPayload"); }
	public String getToken() { return mJson.optString("purchaseToken"); }
	public String getItemType() { return mItemType; }
	public String getSignature() { return mSignature; }
	public String getOriginalJson() { return mOriginalJson; }
}
