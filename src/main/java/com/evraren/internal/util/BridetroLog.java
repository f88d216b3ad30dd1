package com.evraren.internal.util;

import android.util.Log;

/**
 * The SDK's log. Debug and info lines are written only in debug mode; warnings and errors always.
 * A null message is logged as "null".
 */
public class BridetroLog {
	private static boolean sDebugMode = false;

	public static void setDebugMode(boolean debug) {
		sDebugMode = debug;
	}

	public static void d(String tag, String msg) {
		if (sDebugMode) Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (sDebugMode) Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable t) {
		Log.e(tag, String.valueOf(msg), t);
	}
}
