package com.evraren.purchase.google;

/**
 * One purchase the store holds for the user.
 */
public class Purchase {
	// pending: Google in-app billing, T store billing and the licence check
	public String getOrderId() { return null; }
	public String getPackageName() { return null; }
	public String getSku() { return null; }
	public long getPurchaseTime() { return 0; }
	public int getPurchaseState() { return 0; }
	public String getDeveloperPayload() { return null; }
	public String getToken() { return null; }
	public String getItemType() { return null; }
	public String getSignature() { return null; }
	public String getOriginalJson() { return null; }
}
