package com.evraren.api;

import android.content.Context;

/**
 * A store of the bridge's own values: the friends list and the rejoin timestamp.
 */
public class SharedUtils {
	// pending: Account calls, friends and phone-book friends
	public static SharedUtils getBridetroShared(Context context) { return new SharedUtils(); }

	public boolean remove(String key) { return false; }

	public void putString(String key, String value) {
	}

	public long getTimestamp() { return -1; }

	public void setTimestamp(Context context, long timestamp, String regenItemName) {
	}
}
