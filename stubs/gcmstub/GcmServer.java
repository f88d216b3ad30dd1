package gcmstub;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google's push service (the GCM connection server) and the device's part of it: it
 * gives an app a registration id per sender, and hands a message sent to a registration id to the
 * app it belongs to as the RECEIVE broadcast. Nothing leaves the process.
 */
public class GcmServer {
	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	/** Registration id to the app (its context). */
	private static final Map<String, Context> apps = new HashMap<String, Context>();
	/** "package/sender" to the registration id. */
	private static final Map<String, String> ids = new HashMap<String, String>();
	/** Registration id to its sender. */
	private static final Map<String, String> senders = new HashMap<String, String>();

	/** Registers the app for the sender and answers with the REGISTRATION broadcast. */
	public static synchronized void register(Context context, String sender) {
		Intent answer = new Intent(REGISTRATION).setPackage(context.getPackageName());
		if (sender == null || sender.length() == 0) {
			answer.putExtra("error", "INVALID_SENDER");
		} else {
			String key = context.getPackageName() + "/" + sender;
			String regId = ids.get(key);
			if (regId == null) {
				regId = "gcm-" + UUID.randomUUID();
				ids.put(key, regId);
				senders.put(regId, sender);
			}
			apps.put(regId, context.getApplicationContext());
			answer.putExtra("registration_id", regId);
		}
		context.sendBroadcast(answer);
	}

	/** Forgets every registration of the app and answers with the REGISTRATION broadcast. */
	public static synchronized void unregister(Context context) {
		apps.values().removeIf(app -> app.getPackageName().equals(context.getPackageName()));
		context.sendBroadcast(new Intent(REGISTRATION).setPackage(context.getPackageName())
				.putExtra("unregistered", context.getPackageName()));
	}

	/** Sends a message (string data) to a registration id; false when no app has that id. */
	public static synchronized boolean send(String regId, Map<String, String> data) {
		Context app = apps.get(regId);
		if (app == null) return false;
		Intent message = new Intent(RECEIVE).setPackage(app.getPackageName()).addCategory(app.getPackageName());
		for (Map.Entry<String, String> e : data.entrySet()) message.putExtra(e.getKey(), e.getValue());
		message.putExtra("from", senders.get(regId));
		app.sendBroadcast(message);
		return true;
	}
}
