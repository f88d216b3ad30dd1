package storestub;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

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
 * not paid. Only tests set it to paid: then a purchase is paid at its checkout and owned until it
 * is consumed. A product's details are made from its SKU; purchases carry no signature.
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

		/** The purchase data (JSON) of each owned purchase. */
		List<String> getPurchases(String packageName, String type);

		int consumePurchase(String packageName, String purchaseToken);
	}

	/** Set by tests only: a purchase is paid. */
	public static boolean paid;
	/** Owned purchases: purchase token to purchase data. */
	private static final Map<String, String> owned = new LinkedHashMap<String, String>();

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
			synchronized (PlayBillingService.class) {
				owned.put(token, data);
			}
			answer.putInt(RESPONSE_CODE, OK);
			answer.putParcelable(BUY_INTENT, new Intent("storestub.CHECKOUT").putExtra(RESPONSE_CODE, OK)
					.putExtra(PURCHASE_DATA, data).putExtra(SIGNATURE, ""));
			return answer;
		}

		public List<String> getPurchases(String packageName, String type) {
			synchronized (PlayBillingService.class) {
				return new ArrayList<String>(owned.values());
			}
		}

		public int consumePurchase(String packageName, String purchaseToken) {
			synchronized (PlayBillingService.class) {
				return owned.remove(purchaseToken) != null ? OK : NOT_OWNED;
			}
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
