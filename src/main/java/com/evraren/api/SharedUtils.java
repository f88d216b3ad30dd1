package com.evraren.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A store of the bridge's own values: the friends list and the rejoin timestamp.
 */
public class SharedUtils {
	// pending: Account calls, friends and phone-book friends
	private static final String PREFS = "BridetroShared";
	private static final String KEY_TIMESTAMP = "rejoin_timestamp";
	private static final String KEY_REGEN_ITEM = "regen_item_name";

	private final SharedPreferences mPrefs;

	private SharedUtils(Context context) {
		mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static SharedUtils getBridetroShared(Context context) {
		return new SharedUtils(context);
	}

	public boolean remove(String key) { return false; }

	public void putString(String key, String value) {
	}

	/** The stored rejoin time (ms since the epoch), -1 when none is stored. */
	public long getTimestamp() {
		return mPrefs.getLong(KEY_TIMESTAMP, -1);
	}

	public void setTimestamp(Context context, long timestamp, String regenItemName) {
		mPrefs.edit().putLong(KEY_TIMESTAMP, timestamp).putString(KEY_REGEN_ITEM, regenItemName).commit();
	}
}
