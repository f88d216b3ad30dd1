/*
 * Binds to the Play billing service and uses its in-app calls for setup, inventory, purchase and
 * consume, turning each outcome into an IabResult. startSetup must run first: its connection
 * callback sets mService and mSetupDone, and queryInventory, consume and the purchase flow read
 * mService. A purchase spans two calls. launchPurchaseFlow records the request code, item type and
 * listener; handleActivityResult matches the activity result against them and clears the listener
 * before reporting. Every purchase handed out, from the inventory or from checkout, first passes
 * verify against the app's Base64 public key, and dispose unbinds and clears the shared state.
 */
package com.evraren.purchase.google;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;

import com.evraren.internal.util.BridetroLog;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

import org.json.JSONException;

import storestub.PlayBillingService.Billing;

/**
 * Talks to the Google Play billing service: binds to it, checks billing support, queries owned
 * purchases and product details, runs the purchase flow through an activity's result, and consumes.
 * Purchase data must carry the store's signature under the app's public key.
 */
public class BridetroIabHelper {
	private static final String TAG = "BridetroIabHelper";
	/** The billing service's package: the evraren.billing setting, else Google Play's. */
	private static final String BILLING_PACKAGE = System.getProperty("evraren.billing", "com.android.vending");
	/**
	 * The intent action the billing service answers to; setPackage in startSetup limits the
	 * binding to BILLING_PACKAGE.
	 */
	private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final int RESPONSE_ITEM_NOT_OWNED = Billing.NOT_OWNED;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private final Context mContext;
	private final String mSignatureBase64;
	private ServiceConnection mConnection;
	private Billing mService;
	/**
	 * True only between a passed in-app support check in onServiceConnected and a disconnect or
	 * dispose.
	 */
	private boolean mSetupDone;
	private boolean mSubscriptionsSupported;
	private boolean mDebugLog;
	/**
	 * mRequestCode, mPurchaseItemType and mPurchaseListener are set together by launchPurchaseFlow
	 * and read by handleActivityResult. A non-null listener marks a pending purchase.
	 */
	private int mRequestCode;
	private String mPurchaseItemType;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public BridetroIabHelper(Context context, String base64PublicKey) {
		// Keeps the application context rather than the caller's, so the bind and the later unbind
		// go through one context, whatever activity created the helper.
		mContext = context.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	private void log(String message) {
		if (mDebugLog) BridetroLog.d(TAG, message);
	}

	/** Binds to the billing service and checks that it bills in-app items. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// The listener is told once per connection: when the interface is missing, when the in-app
		// support check fails, or on success.
		mConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// queryLocalInterface gives the service object only when the binder lives in this
				// process under Billing.DESCRIPTOR. Otherwise it gives null, and setup reports the
				// service as unavailable.
				mService = binder == null ? null : (Billing) binder.queryLocalInterface(Billing.DESCRIPTOR);
				if (mService == null) {
					listener.onIabSetupFinished(new IabResult(Billing.UNAVAILABLE, "Billing service unavailable on device."));
					return;
				}
				String packageName = mContext.getPackageName();
				int response = mService.isBillingSupported(packageName, ITEM_TYPE_INAPP);
				if (response != Billing.OK) {
					listener.onIabSetupFinished(new IabResult(response, "Error checking for billing support."));
					return;
				}
				// Subscription support is only recorded and does not fail setup; in-app support is
				// the one requirement.
				mSubscriptionsSupported = mService.isBillingSupported(packageName, "subs") == Billing.OK;
				mSetupDone = true;
				log("Setup successful.");
				listener.onIabSetupFinished(new IabResult(Billing.OK, "Setup successful."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// A disconnect drops the service and the setup flag, so isSetupDone reads false
				// until a new startSetup connects.
				mService = null;
				mSetupDone = false;
			}
		};
		Intent intent = new Intent(BIND_ACTION).setPackage(BILLING_PACKAGE);
		// When bindService returns false no connection callback will come, so the listener is told
		// here. The connection is dropped so that dispose does not unbind it.
		if (!mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
			mConnection = null;
			listener.onIabSetupFinished(new IabResult(Billing.UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	public boolean isSetupDone() {
		return mSetupDone;
	}

	public boolean subscriptionsSupported() {
		return mSubscriptionsSupported;
	}

	public boolean isAsyncInProgress() {
		// True from a launchPurchaseFlow that the store accepted until handleActivityResult or
		// dispose clears the listener.
		return mPurchaseListener != null;
	}

	/** Fills the owned purchases whose signature verifies and the details of the given SKUs. */
	public IabResult queryInventory(List<String> skus, List<Purchase> purchases, List<SkuDetails> details) {
		try {
			// The purchase data and signature lists are read in parallel: the signature at index i
			// belongs to the purchase data at index i.
			Bundle owned = mService.getPurchases(mContext.getPackageName(), ITEM_TYPE_INAPP);
			List<String> data = owned.getStringArrayList(Billing.PURCHASE_DATA);
			List<String> signatures = owned.getStringArrayList(Billing.SIGNATURE);
			for (int i = 0; i < data.size(); i++) {
				// Malformed purchase JSON throws JSONException, which ends the whole query with
				// -1002; purchases already added stay in the caller's list.
				Purchase purchase = new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i));
				if (verify(purchase)) {
					purchases.add(purchase);
				} else {
					BridetroLog.w(TAG, "Purchase signature verification failed, left out: " + purchase.getToken());
				}
			}
			// With no SKUs the detail query is skipped, and details stays as the caller passed it.
			if (!skus.isEmpty()) {
				for (String json : mService.getSkuDetails(mContext.getPackageName(), ITEM_TYPE_INAPP, skus)) {
					details.add(new SkuDetails(json));
				}
			}
		} catch (JSONException e) {
			return new IabResult(-1002, "Bad response from the billing service.");
		}
		log("Inventory: " + purchases.size() + " purchases, " + details.size() + " products.");
		return new IabResult(Billing.OK, "Inventory refresh successful.");
	}

	/**
	 * Asks the store for the item's checkout and starts it for the activity's result; the listener
	 * is told at once when the store will not sell it, else from handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		// A missing service or a missing buy bundle counts as UNAVAILABLE, so the listener is
		// called at once instead of the call throwing.
		Bundle buy = mService == null ? null : mService.getBuyIntent(mContext.getPackageName(), sku, itemType, extraData);
		int response = buy == null ? Billing.UNAVAILABLE : buy.getInt(Billing.RESPONSE_CODE);
		if (response != Billing.OK) {
			log("Unable to buy " + sku + ": " + response);
			listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
			return;
		}
		// State is recorded only after the store agreed, so a refused purchase leaves no pending
		// listener and later activity results are ignored.
		mRequestCode = requestCode;
		mPurchaseItemType = itemType;
		mPurchaseListener = listener;
		act.startActivityForResult((Intent) buy.getParcelable(Billing.BUY_INTENT), requestCode);
	}

	/** Handles the checkout's result; false when the result is not the purchase's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with another request code, or one arriving when no purchase is pending, is left
		// for the caller's other handlers.
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Clearing the listener before calling it ends the pending purchase. A repeated result for
		// the same code then returns false, and a listener that starts a new purchase is not
		// overwritten.
		mPurchaseListener = null;
		IabResult result;
		Purchase purchase = null;
		int response = data == null ? -1002 : data.getIntExtra(Billing.RESPONSE_CODE, -1002);
		// Cancellation wins over the response code. Example: RESULT_CANCELED gives -1005 whatever
		// the intent holds, RESULT_OK with a non-zero response R reports R, and RESULT_OK with
		// response 0 goes on to parse and verify.
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(-1005, "User canceled.");
		} else if (response != Billing.OK) {
			result = new IabResult(response, "Problem purchasing item.");
		} else {
			try {
				// Missing or malformed purchase data throws, and the catch below turns it into
				// -1002.
				purchase = new Purchase(mPurchaseItemType, data.getStringExtra(Billing.PURCHASE_DATA),
						data.getStringExtra(Billing.SIGNATURE));
				result = verify(purchase) ? new IabResult(Billing.OK, "Success.")
						: new IabResult(-1003, "Purchase signature verification failed.");
			} catch (Exception e) {
				result = new IabResult(-1002, "Bad purchase data.");
			}
			// Only a verified purchase reaches the listener; on -1003 or -1002 the listener gets
			// null.
			if (!result.isSuccess()) purchase = null;
		}
		log("Purchase finished: " + result);
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	public IabResult consume(Purchase purchase) {
		// Consumes by the purchase token, and a failed result carries the service's code
		// unchanged.
		int response = mService.consumePurchase(mContext.getPackageName(), purchase.getToken());
		return response == Billing.OK ? new IabResult(Billing.OK, "Successful consume of sku " + purchase.getSku())
				: new IabResult(response, "Error consuming sku " + purchase.getSku());
	}

	/** The purchase data must carry the store's signature (SHA1withRSA) under the app's key. */
	private boolean verify(Purchase purchase) {
		// Without a key or a signature the check fails outright, so with an empty app key no
		// purchase is ever accepted.
		if (TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(purchase.getSignature())) return false;
		try {
			// The signature covers the exact original JSON string in UTF-8 rather than a
			// re-serialised JSONObject, because any change in the bytes breaks the check.
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			signature.update(purchase.getOriginalJson().getBytes("UTF-8"));
			return signature.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}

	public void dispose() {
		// Unbinds only when startSetup bound successfully. Clearing mConnection afterwards keeps a
		// second dispose from unbinding again.
		if (mConnection != null) mContext.unbindService(mConnection);
		mConnection = null;
		mService = null;
		mSetupDone = false;
		mPurchaseListener = null;
	}
}
