package com.evraren.internal.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers: resource ids by name, what is in front of the device, JSON sorting and query
 * strings.
 */
public class Util {

	/** The id of a resource of the app's package, 0 when there is none by that name. */
	public static int getResId(Context c, String name, String type) {
		if (c == null || name == null) return 0;
		return c.getResources().getIdentifier(name, type, c.getPackageName());
	}

	private static ComponentName getTopActivity(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) return null;
		return tasks.get(0).topActivity;
	}

	/** Whether one of this app's processes is in the foreground. */
	public static boolean isRunningApp(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) return false;
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.processName.equals(context.getPackageName())
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public static boolean isScreenOff(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return !pm.isInteractive();
	}

	/** Whether the launcher is the activity in front. */
	public static boolean isHomeScreen(Context context) {
		String top = getCurrentActivityPackageName(context);
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
			if (info.activityInfo.packageName.equals(top)) return true;
		}
		return false;
	}

	public static String getCurrentActivity(Context context) {
		ComponentName top = getTopActivity(context);
		return top == null ? null : top.getClassName();
	}

	public static String getCurrentActivityPackageName(Context context) {
		ComponentName top = getTopActivity(context);
		return top == null ? null : top.getPackageName();
	}

	/** A new array with the JSONObjects of the given one in the comparator's order. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static JSONArray sortJSONArray(JSONArray array, Comparator comparator) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		Collections.sort(list, comparator);
		return new JSONArray(list);
	}

	/**
	 * The query string of a GET or DELETE: the parameters, then access_token when there is one.
	 * Null when there is nothing to send.
	 */
	public static String escapeUrlString(String accessToken, JSONObject params) {
		StringBuilder sb = new StringBuilder();
		try {
			if (params != null) {
				Iterator<String> keys = params.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					append(sb, key, params.get(key).toString());
				}
			}
			if (accessToken != null) {
				append(sb, "access_token", accessToken);
			}
		} catch (Exception e) {
			BridetroLog.e("Util", e.getMessage());
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	private static void append(StringBuilder sb, String key, String value) throws Exception {
		if (sb.length() > 0) sb.append('&');
		sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
	}
}
