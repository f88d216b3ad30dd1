package com.evraren.purchase.google;

/**
 * The outcome of one in-app billing operation.
 */
public class IabResult {
	// pending: Google in-app billing, T store billing and the licence check
}
