package storestub;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the T store's in-app billing service, which TstoreIAPPlugin sends its JSON
 * requests to ({"method", "appid", "product_id": [..], "action", ...}); each answer comes on the
 * main thread with "code" "0000" on success, else an error code and "message". It answers
 * unpaid: no product is owned and a payment ends as not paid. Only tests set it to paid: then a
 * payment makes the product owned.
 */
public class TstoreService {
	public interface Answer {
		void onAnswer(JSONObject answer);
	}

	/** Set by tests only: a payment is paid. */
	public static boolean paid;
	/** Owned products, as "appid/product". */
	private static final Set<String> owned = new HashSet<String>();

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void request(final JSONObject request, final Answer answer) {
		handler.post(new Runnable() {
			public void run() {
				JSONObject result;
				try {
					result = answer(request);
				} catch (JSONException e) {
					result = new JSONObject();
				}
				answer.onAnswer(result);
			}
		});
	}

	private static synchronized JSONObject answer(JSONObject request) throws JSONException {
		String method = request.optString("method");
		String appId = request.optString("appid");
		JSONArray ids = request.optJSONArray("product_id");
		if (ids == null) ids = new JSONArray().put(request.optString("product_id"));
		JSONObject answer = new JSONObject().put("method", method).put("code", "0000").put("message", "");
		JSONArray products = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			String id = ids.getString(i);
			boolean own = owned.contains(appId + "/" + id);
			if ("request_purchase_history".equals(method)) {
				if (own) products.put(new JSONObject().put("id", id));
			} else if ("check_purchasability".equals(method)) {
				products.put(new JSONObject().put("id", id).put("purchasability", !own));
			} else if ("request_product_info".equals(method)) {
				products.put(new JSONObject().put("id", id).put("name", id).put("price", 1000));
			} else if ("change_product_properties".equals(method)) {
				if (!own) return fail(method, "9100", "Product not purchased: " + id);
				if ("cancel_subscription".equals(request.optString("action"))) owned.remove(appId + "/" + id);
				products.put(new JSONObject().put("id", id));
			} else if ("payment".equals(method)) {
				if (!paid) return fail(method, "9200", "Payment not made: " + id);
				owned.add(appId + "/" + id);
				String txid = UUID.randomUUID().toString();
				return answer.put("product_id", id).put("tid", request.optString("tid")).put("txid", txid)
						.put("receipt", "receipt:" + appId + ":" + id + ":" + txid);
			} else {
				return fail(method, "9000", "Unknown method: " + method);
			}
		}
		return answer.put("product", products);
	}

	private static JSONObject fail(String method, String code, String message) throws JSONException {
		return new JSONObject().put("method", method).put("code", code).put("message", message);
	}
}
