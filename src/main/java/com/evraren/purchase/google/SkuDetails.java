package com.evraren.purchase.google;

/**
 * What the store tells of one product.
 */
public class SkuDetails {
	// pending: Google in-app billing, T store billing and the licence check
	public String getSku() { return null; }
	public String getPrice() { return null; }
	public String getTitle() { return null; }
	public String getDescription() { return null; }
}
