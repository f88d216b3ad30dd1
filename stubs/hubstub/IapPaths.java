package hubstub;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import storestub.PlayBillingService;

/**
 * The hub stand-in's in-app purchase paths: the receipt of a paid item, which it takes once, and
 * only when the store (the billing stand-in) holds the purchase; else 6008.
 */
class IapPaths {
	private static final Set<String> receipts = new HashSet<String>();

	static void register() {
		HubServer.route("/account/iap/v1/receipt", call -> {
			JSONObject account = call.account();
			String token = call.args.optString("purchase_token");
			if (!PlayBillingService.owns(token) || !receipts.add(token)) {
				throw new HubServer.Fail(6008, "receipt not found");
			}
			return new JSONObject().put("user_id", account.getString("user_id"))
					.put("product_id", call.args.optString("product_id"))
					.put("order_id", call.args.optString("order_id"));
		});
	}
}
