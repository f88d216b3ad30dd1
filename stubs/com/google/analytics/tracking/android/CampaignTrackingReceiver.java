package com.google.analytics.tracking.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google Analytics' install campaign receiver (an analytics service that cannot be
 * had here). It takes the install referrer broadcast and keeps its "referrer" value as the
 * install campaign, in its own preferences, for a tracker to send.
 */
public class CampaignTrackingReceiver extends BroadcastReceiver {
	public static final String PREFS = "ga_campaign";

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) || referrer == null) return;
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
	}
}
