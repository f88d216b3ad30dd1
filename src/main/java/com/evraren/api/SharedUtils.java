package com.evraren.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A store of the bridge's own values: the friends list and the rejoin timestamp.
 */
public class SharedUtils {
	private static final String PREF_NAME = "BridetroShared";
	private SharedPreferences mPrefs;
	private static final String KEY_TIMESTAMP = "rejoin_timestamp";
	private static final String KEY_REGEN_ITEM = "regen_item_name";

	/** The store in the app's "BridetroShared" preferences. */
	public static SharedUtils getBridetroShared(Context context) {
		SharedUtils shared = new SharedUtils();
		shared.mPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return shared;
	}

	public boolean remove(String key) { return mPrefs.edit().remove(key).commit(); }

	public void putString(String key, String value) {
		mPrefs.edit().putString(key, value).commit();
	}

	/** The stored rejoin time (ms since the epoch), -1 when none is stored. */
	public long getTimestamp() {
		return mPrefs.getLong(KEY_TIMESTAMP, -1);
	}

	public void setTimestamp(Context context, long timestamp, String regenItemName) {
		mPrefs.edit().putLong(KEY_TIMESTAMP, timestamp).putString(KEY_REGEN_ITEM, regenItemName).commit();
	}
}
