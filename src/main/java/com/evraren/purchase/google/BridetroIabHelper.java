package com.evraren.purchase.google;

import android.app.Activity;
import android.content.Intent;

/**
 * Talks to the Google Play billing service.
 */
public class BridetroIabHelper {
	// pending: Google in-app billing, T store billing and the licence check
	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public boolean isAsyncInProgress() { return false; }

	public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) { return false; }
}
