package com.igaworks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the IGAWorks ad-tracking receiver (an ad service that cannot be had here). It takes
 * the install referrer broadcast and keeps its "referrer" value, in its own preferences, as the
 * install's ad attribution.
 */
public class IgawReceiver extends BroadcastReceiver {
	public static final String PREFS = "igaw_install";

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) || referrer == null) return;
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
	}
}
