package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import gcmstub.GcmServer;

/**
 * Stand-in for the GCM client library's GCMRegistrar: checks the device and the manifest, asks
 * Google's push service (here gcmstub.GcmServer) for a registration id, and keeps the id the
 * service handed back.
 */
public final class GCMRegistrar {
	private static final String PREFS = "com.google.android.gcm";
	private static final String KEY_REG_ID = "regId";

	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
		}
	}

	/** Throws unless the app declares its C2D_MESSAGE permission and a receiver for both GCM actions. */
	public static void checkManifest(Context context) {
		PackageManager pm = context.getPackageManager();
		String pkg = context.getPackageName();
		try {
			pm.getPermissionInfo(pkg + ".permission.C2D_MESSAGE", PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not define permission " + pkg + ".permission.C2D_MESSAGE");
		}
		for (String action : new String[] { GcmServer.REGISTRATION, GcmServer.RECEIVE }) {
			boolean found = false;
			for (ResolveInfo info : pm.queryBroadcastReceivers(new Intent(action).setPackage(pkg), 0)) {
				found |= "com.google.android.c2dm.permission.SEND".equals(info.activityInfo.permission);
			}
			if (!found) throw new IllegalStateException("No receiver allowed to receive " + action);
		}
	}

	/** The registration id the service gave, "" when there is none. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		GcmServer.register(context, senderIds.length == 0 ? null : senderIds[0]);
	}

	public static void unregister(Context context) {
		GcmServer.unregister(context);
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(KEY_REG_ID, regId).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
