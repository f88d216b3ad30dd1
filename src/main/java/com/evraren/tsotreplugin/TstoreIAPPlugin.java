package com.evraren.tsotreplugin;

import android.app.Activity;

import org.json.JSONObject;

/**
 * The T store in-app billing plugin.
 */
public class TstoreIAPPlugin {
	// pending: Google in-app billing, T store billing and the licence check
	public enum TSTORE_COMMAND { PURCHASE_HISTORY, CHECK_PURCHASABILITY, PRODUCT_INFO, CHANGE_PRODUCT_PROPERTIES }

	public enum TSTORE_ACTION { SUBSTRACT_POINTS, CANCEL_SUBSCRIPTION }

	public interface TstoreResponseCallback {
		void onResponse(JSONObject response);

		void onError(String requestId, String errorCode, String errorMsg);
	}

	private static TstoreIAPPlugin sInstance;

	public static TstoreIAPPlugin getInstnace() {
		if (sInstance == null) sInstance = new TstoreIAPPlugin();
		return sInstance;
	}

	public void init(Activity activity, boolean isTest, String appId) {
	}

	public void unbindService() {
	}

	public void requestCommand(TSTORE_COMMAND command, String[] products, TSTORE_ACTION action) {
	}

	public void requestCommand(TSTORE_COMMAND command, String[] products, TSTORE_ACTION action, TstoreResponseCallback callback) {
	}

	public void requestPayment(String productId, String pName, String tId, String bpInfo) {
	}

	public void requestPayment(String productId, String pName, String tId, String bpInfo, TstoreResponseCallback callback) {
	}

	public Object getReceipt(String productId) { return ""; }

	public void substractPoints(String productId, boolean isPaidItem) {
	}

	public void SubstractPoint(String productId, boolean isPaidItem, TstoreResponseCallback callback) {
	}
}
