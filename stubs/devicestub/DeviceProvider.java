/*
 * Serves every query from the static lists after loading the device.data file once; rows are built
 * as column maps and copied into a MatrixCursor in projection order, so a column a row lacks comes
 * back null, and SMS rows come newest first.
 */
package devicestub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the device's own stores, which the test device lacks: the contacts provider
 * (authority com.android.contacts: contacts, their e-mails and their mobile numbers) and the SMS
 * inbox (authority sms). Register it under both authorities. Its rows are the lists below, filled
 * by a test or from the JSON file of the device.data setting:
 * {"contacts": [{"name": .., "phone": .., "email": ..}], "sms": [{"address": .., "body": ..}]}
 * (messages oldest first).
 */
public class DeviceProvider extends ContentProvider {
	/** name, phone, email (or null) */
	public static final List<String[]> contacts = new ArrayList<String[]>();
	/** address, body */
	public static final List<String[]> sms = new ArrayList<String[]>();
	private static boolean loaded;

	private static synchronized void load() throws Exception {
		String file = System.getProperty("device.data");
		if (loaded || file == null || file.isEmpty()) return;
		loaded = true;
		JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
		JSONArray c = data.optJSONArray("contacts");
		for (int i = 0; c != null && i < c.length(); i++) {
			JSONObject o = c.getJSONObject(i);
			contacts.add(new String[] { o.getString("name"), o.getString("phone"), o.optString("email", null) });
		}
		JSONArray s = data.optJSONArray("sms");
		for (int i = 0; s != null && i < s.length(); i++) {
			sms.add(new String[] { s.getJSONObject(i).optString("address"), s.getJSONObject(i).getString("body") });
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		try {
			load();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if ("sms".equals(uri.getAuthority())) {
			for (int i = sms.size() - 1; i >= 0; i--) {
				rows.add(row("_id", i + 1, "address", sms.get(i)[0], "body", sms.get(i)[1], "date", i + 1));
			}
		} else {
			String path = uri.getPath();
			for (int i = 0; i < contacts.size(); i++) {
				String[] c = contacts.get(i);
				if (path.equals("/contacts")) {
					rows.add(row("_id", i + 1, "display_name", c[0], "has_phone_number", c[1] == null ? 0 : 1));
				} else if (path.equals("/data/emails") && c[2] != null && c[0].equals(args[0])) {
					rows.add(row("data1", c[2]));
				} else if (path.equals("/data/phones") && c[1] != null && String.valueOf(i + 1).equals(args[0])) {
					rows.add(row("contact_id", i + 1, "data1", c[1], "data2", 2));
				}
			}
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Map<String, Object> row : rows) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
			cursor.addRow(values);
		}
		return cursor;
	}

	private static Map<String, Object> row(Object... pairs) {
		Map<String, Object> row = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) row.put((String) pairs[i], pairs[i + 1]);
		return row;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
