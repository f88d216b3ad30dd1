package storestub;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Base64;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play's in-app billing service (the store app's billing service), which
 * BridetroIabHelper binds to. It answers unpaid: the user owns no purchase and a purchase ends as
 * not paid and signs nothing. Only tests set it to paid: then a purchase is paid at its checkout
 * and owned until it is consumed; and only tests give it the store's private key, with which it
 * signs each purchase's data (SHA1withRSA). A product's details are made from its SKU.
 */
public class PlayBillingService extends Service {

	/** The service's interface, as its binder hands it over. */
	public interface Billing extends IInterface {
		String DESCRIPTOR = "storestub.PlayBillingService.Billing";
		int OK = 0;
		int NOT_PAID = 1;
		int UNAVAILABLE = 3;
		int NOT_OWNED = 8;
		String RESPONSE_CODE = "RESPONSE_CODE";
		String BUY_INTENT = "BUY_INTENT";
		String PURCHASE_DATA = "PURCHASE_DATA";
		String SIGNATURE = "SIGNATURE";

		int isBillingSupported(String packageName, String type);

		/** One JSON object a SKU: productId, type, price, title, description. */
		List<String> getSkuDetails(String packageName, String type, List<String> skus);

		/** RESPONSE_CODE, and with OK the checkout page BUY_INTENT, whose result holds PURCHASE_DATA and SIGNATURE. */
		Bundle getBuyIntent(String packageName, String sku, String type, String developerPayload);

		/** The purchase data (JSON) of each owned purchase at PURCHASE_DATA, its signature at the same place of SIGNATURE. */
		Bundle getPurchases(String packageName, String type);

		int consumePurchase(String packageName, String purchaseToken);
	}

	/** Set by tests only: a purchase is paid. */
	public static boolean paid;
	/** Set by tests only: the store's key that signs purchase data; without it nothing is signed. */
	public static PrivateKey signingKey;
	/** Owned purchases: purchase token to purchase data, and to its signature. */
	private static final Map<String, String> owned = new LinkedHashMap<String, String>();
	private static final Map<String, String> signatures = new LinkedHashMap<String, String>();

	/** Whether the purchase of this token is owned (the store's answer to a receipt check). */
	public static synchronized boolean owns(String purchaseToken) {
		return owned.containsKey(purchaseToken);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new Stub();
	}

	static class Stub extends Binder implements Billing {
		Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		public int isBillingSupported(String packageName, String type) {
			return "inapp".equals(type) || "subs".equals(type) ? OK : UNAVAILABLE;
		}

		public List<String> getSkuDetails(String packageName, String type, List<String> skus) {
			List<String> details = new ArrayList<String>();
			for (String sku : skus) {
				details.add(json("productId", sku, "type", type, "price", "$0.99", "title", sku,
						"description", "Product " + sku));
			}
			return details;
		}

		public Bundle getBuyIntent(String packageName, String sku, String type, String developerPayload) {
			Bundle answer = new Bundle();
			if (!paid) {
				answer.putInt(RESPONSE_CODE, NOT_PAID);
				return answer;
			}
			String token = UUID.randomUUID().toString();
			String data = json("orderId", "order." + token.substring(0, 8), "packageName", packageName,
					"productId", sku, "purchaseTime", System.currentTimeMillis(), "purchaseState", 0,
					"developerPayload", developerPayload, "purchaseToken", token);
			String signature = sign(data);
			synchronized (PlayBillingService.class) {
				owned.put(token, data);
				signatures.put(token, signature);
			}
			answer.putInt(RESPONSE_CODE, OK);
			answer.putParcelable(BUY_INTENT, new Intent("storestub.CHECKOUT").putExtra(RESPONSE_CODE, OK)
					.putExtra(PURCHASE_DATA, data).putExtra(SIGNATURE, signature));
			return answer;
		}

		public Bundle getPurchases(String packageName, String type) {
			Bundle answer = new Bundle();
			synchronized (PlayBillingService.class) {
				answer.putStringArrayList(PURCHASE_DATA, new ArrayList<String>(owned.values()));
				answer.putStringArrayList(SIGNATURE, new ArrayList<String>(signatures.values()));
			}
			return answer;
		}

		public int consumePurchase(String packageName, String purchaseToken) {
			synchronized (PlayBillingService.class) {
				signatures.remove(purchaseToken);
				return owned.remove(purchaseToken) != null ? OK : NOT_OWNED;
			}
		}
	}

	/** The data's signature with the store's key (Base64), empty without a key. */
	static String sign(String data) {
		if (signingKey == null) return "";
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(signingKey);
			signature.update(data.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String json(Object... keysAndValues) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) json.put((String) keysAndValues[i], keysAndValues[i + 1]);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json.toString();
	}
}
