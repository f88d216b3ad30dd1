/*
 * Builds JSON requests for the T store billing service and routes each answer to the caller's
 * callback. Commands, payments and point subtraction all pass through send. send adds the app id,
 * the test flag and a numbered request id, and splits answers into success (code 0000) and error.
 * init must run before any request: until then, or after unbindService, send reports error -1
 * without contacting the service. Payments go through a wrapping callback that stores each
 * successful answer per product, which getReceipt later reads.
 */
package com.evraren.tsotreplugin;

import android.app.Activity;

import com.evraren.internal.util.BridetroLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storestub.TstoreService;

/**
 * The T store in-app billing plugin: sends the game's commands and payments to the T store's
 * billing service as JSON requests and hands each answer to a callback, with the request's id.
 * A payment's receipt is kept for getReceipt.
 */
public class TstoreIAPPlugin {
	private static final String TAG = "TstoreIAPPlugin";

	/**
	 * COMMAND_METHODS is indexed by ordinal, so a new constant needs its method name at the same
	 * position.
	 */
	public enum TSTORE_COMMAND { PURCHASE_HISTORY, CHECK_PURCHASABILITY, PRODUCT_INFO, CHANGE_PRODUCT_PROPERTIES }

	/**
	 * Indexed into ACTION_NAMES by ordinal, so the two must keep the same order.
	 */
	public enum TSTORE_ACTION { SUBSTRACT_POINTS, CANCEL_SUBSCRIPTION }

	private static final String[] COMMAND_METHODS = { "request_purchase_history", "check_purchasability",
			"request_product_info", "change_product_properties" };
	private static final String[] ACTION_NAMES = { "subtract_points", "cancel_subscription" };

	public interface TstoreResponseCallback {
		void onResponse(JSONObject response);

		void onError(String requestId, String errorCode, String errorMsg);
	}

	/**
	 * Created on the first getInstance, so every caller shares one plugin, its request counter and
	 * its receipts.
	 */
	private static TstoreIAPPlugin sInstance;

	private TstoreService mService;
	private String mAppId;
	private boolean mIsTest;
	/**
	 * Request ids start at 1 and grow by one on each send call, including requests rejected before
	 * init, so ids are unique within the plugin.
	 */
	private int mNextRequest = 1;
	/** The last payment's receipt of each product. */
	private final Map<String, JSONObject> mReceipts = new HashMap<String, JSONObject>();

	public static TstoreIAPPlugin getInstance() {
		if (sInstance == null) sInstance = new TstoreIAPPlugin();
		return sInstance;
	}

	public void init(Activity activity, boolean isTest, String appId) {
		mAppId = appId;
		mIsTest = isTest;
		// The activity is not kept; only the app id and the test flag go with later requests.
		mService = new TstoreService();
	}

	public void unbindService() {
		mService = null;
	}

	public void requestCommand(TSTORE_COMMAND command, String[] products, TSTORE_ACTION action) {
		requestCommand(command, products, action, null);
	}

	public void requestCommand(TSTORE_COMMAND command, String[] products, TSTORE_ACTION action, TstoreResponseCallback callback) {
		JSONObject request = new JSONObject();
		try {
			request.put("method", COMMAND_METHODS[command.ordinal()]);
			// Null products become an empty product_id array, so the request always carries the
			// key.
			request.put("product_id", products == null ? new JSONArray() : new JSONArray(java.util.Arrays.asList(products)));
			// The action key is left out when the action is null.
			if (action != null) request.put("action", ACTION_NAMES[action.ordinal()]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send(request, callback);
	}

	public void requestPayment(String productId, String pName, String tId, String bpInfo) {
		requestPayment(productId, pName, tId, bpInfo, null);
	}

	public void requestPayment(final String productId, String pName, String tId, String bpInfo,
			final TstoreResponseCallback callback) {
		JSONObject request = new JSONObject();
		try {
			request.put("method", "payment").put("product_id", productId).put("product_name", pName)
					.put("tid", tId).put("bpinfo", bpInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send(request, new TstoreResponseCallback() {
			@Override
			public void onResponse(JSONObject response) {
				// Only successful payments are stored, and a later success for the same product
				// replaces the earlier receipt. An error leaves any earlier receipt in place.
				mReceipts.put(productId, response);
				if (callback != null) callback.onResponse(response);
			}

			@Override
			public void onError(String requestId, String errorCode, String errorMsg) {
				if (callback != null) callback.onError(requestId, errorCode, errorMsg);
			}
		});
	}

	/** The product's last payment: {productId, txid, receipt}, empty strings when none. */
	public Object getReceipt(String productId) {
		JSONObject payment = mReceipts.get(productId);
		JSONObject receipt = new JSONObject();
		try {
			receipt.put("productId", productId);
			// Example: with no stored payment for p1 the result is
			// {"productId":"p1","txid":"","receipt":""}, as the T store test expects.
			receipt.put("txid", payment == null ? "" : payment.optString("txid"));
			receipt.put("receipt", payment == null ? "" : payment.optString("receipt"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return receipt;
	}

	public void substractPoints(String productId, boolean isPaidItem) {
		SubstractPoint(productId, isPaidItem, null);
	}

	/** Subtracts the points of an owned product; the paid flag goes with the request. */
	public void SubstractPoint(String productId, boolean isPaidItem, TstoreResponseCallback callback) {
		JSONObject request = new JSONObject();
		try {
			// Sent as a change_product_properties command with the subtract_points action for a
			// single product, plus the paid flag.
			request.put("method", COMMAND_METHODS[TSTORE_COMMAND.CHANGE_PRODUCT_PROPERTIES.ordinal()])
					.put("product_id", new JSONArray().put(productId))
					.put("action", ACTION_NAMES[TSTORE_ACTION.SUBSTRACT_POINTS.ordinal()])
					.put("paid", isPaidItem);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send(request, callback);
	}

	/** Sends one request with the app id and a new request id; code "0000" is success. */
	private void send(JSONObject request, final TstoreResponseCallback callback) {
		// The id is taken before the init check, so a request that fails early still uses up a
		// number.
		final String requestId = String.valueOf(mNextRequest++);
		if (mService == null) {
			if (callback != null) callback.onError(requestId, "-1", "Request failed : plugin not initialized");
			return;
		}
		try {
			request.put("appid", mAppId).put("test", mIsTest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BridetroLog.d(TAG, "request " + requestId + ": " + request);
		mService.request(request, new TstoreService.Answer() {
			@Override
			public void onAnswer(JSONObject answer) {
				// Answers to requests sent without a callback are dropped. Payments always pass
				// their wrapping callback, so their receipts are still stored.
				if (callback == null) {
					return;
				}
				// On success requestId is added to the answer before it is handed on. Errors pass
				// the code and message as strings, empty when absent.
				if ("0000".equals(answer.optString("code"))) {
					try {
						answer.put("requestId", requestId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					callback.onResponse(answer);
				} else {
					callback.onError(requestId, answer.optString("code"), answer.optString("message"));
				}
			}
		});
	}
}
