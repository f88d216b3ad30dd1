package hubstub;

import gcmstub.GcmServer;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hub stand-in's push paths: a device's push id registered for the logged-in user, a user's
 * push ids, a message sent to push ids through Google's push service (gcmstub.GcmServer), and the
 * user's rejoin time (when the item of the start data's "regen" is full again).
 */
class PushPaths {
	private static int nextMessage = 1;

	static void register() throws Exception {
		ImageHost.startFromSetting();
		HubServer.route(HubServer.idp("/push/registerPushIDEx"), call -> {
			JSONObject account = call.account();
			String pushId = call.args.getString("pushID");
			for (JSONObject other : HubServer.accounts.values()) {
				other.remove("push_id");
			}
			account.put("push_id", pushId);
			return new JSONObject().put("pushID", pushId);
		});
		HubServer.route(HubServer.idp("/push/getPushIDList"), call -> {
			JSONArray ids = new JSONArray();
			for (JSONObject account : HubServer.accounts.values()) {
				if (account.getString("user_id").equals(call.args.optString("target_sp_id")) && account.has("push_id")) {
					ids.put(account.getString("push_id"));
				}
			}
			return new JSONObject().put("pushID_list", ids.toString());
		});
		// The message's alert, sound, badge and payload, and the fields of a JSON payload, URL-encoded.
		HubServer.route(HubServer.idp("/push/sendMessage"), call -> {
			call.account();
			Map<String, String> data = new HashMap<String, String>();
			data.put("ch_push_mgr_id", String.valueOf(nextMessage++));
			for (String key : new String[] { "alert", "sound", "badge", "payload" }) {
				if (call.args.has(key)) data.put(key, call.args.getString(key));
			}
			JSONObject payload = call.args.optString("payload").startsWith("{") ? new JSONObject(call.args.getString("payload")) : new JSONObject();
			for (Iterator<String> it = payload.keys(); it.hasNext(); ) {
				String key = it.next();
				data.put(key, payload.getString(key));
			}
			for (Map.Entry<String, String> e : data.entrySet()) {
				e.setValue(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			JSONArray ids = call.args.getJSONArray("pushID_list");
			int sent = 0;
			for (int i = 0; i < ids.length(); i++) {
				if (GcmServer.send(ids.getString(i), data)) sent++;
			}
			return new JSONObject().put("success", sent).put("failure", ids.length() - sent);
		});
		// The item fills up "seconds" (start data "regen", default 1800) after the user first asks.
		HubServer.route(HubServer.idp("/push/rejoinTimestamp"), call -> {
			JSONObject account = call.account();
			JSONObject regen = HubServer.data.optJSONObject("regen");
			if (regen == null) regen = new JSONObject();
			if (account.optLong("regen_at") < System.currentTimeMillis()) {
				account.put("regen_at", System.currentTimeMillis() + regen.optLong("seconds", 1800) * 1000);
			}
			return new JSONObject().put("timestamp", account.getLong("regen_at"))
					.put("regen_item_name", regen.optString("item_name", "heart"));
		});
	}
}
