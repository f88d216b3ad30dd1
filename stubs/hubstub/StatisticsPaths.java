package hubstub;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hub stand-in's statistics paths: the log records (logsEx_multi) and the purchase logs. Each
 * record or purchase kept is printed (a record's \u0001 separators shown as " | ").
 */
public class StatisticsPaths {
	/**
	 * The fields of one record: time, case, id, user, client, gender, age, country, os version, app
	 * version, device model, session (or purchase id), event id (or store), utm source.
	 */
	static final int FIELDS = 14;
	/** The log records kept, each split at its separators. */
	public static final List<String[]> records = new ArrayList<String[]>();
	/** The purchase logs kept: their arguments. */
	public static final List<JSONObject> purchases = new ArrayList<JSONObject>();

	static void register() {
		// arrLog: URL-encoded records one after another, each ending in CR LF. A record with all
		// its fields is kept; Success lists the indices of those kept.
		HubServer.route("/statistics/v1/logsEx_multi", call -> {
			String[] logs = URLDecoder.decode(call.args.getString("arrLog"), "UTF-8").split("\r\n");
			JSONArray kept = new JSONArray();
			for (int i = 0; i < logs.length; i++) {
				String[] fields = logs[i].split("\u0001", -1);
				if (fields.length != FIELDS) continue;
				records.add(fields);
				kept.put(i);
				System.out.println("hub kept log: " + String.join(" | ", fields));
			}
			return new JSONObject().put("Success", kept);
		});
		HubServer.route("/account/iap/v1/purchase/logs", call -> {
			HubServer.clientId(call);
			if (call.args.optString("product_id").isEmpty()) throw new HubServer.Fail(3002, "no product_id");
			purchases.add(call.args);
			System.out.println("hub kept purchase log: " + call.args);
			return new JSONObject().put("Success", new JSONArray().put(purchases.size() - 1));
		});
	}
}
