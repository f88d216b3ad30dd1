package com.evraren.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evraren.internal.push.BridetroNotiOption;
import com.evraren.receiver.BridetroAlarmReceiver;

/**
 * Local notifications the SDK itself schedules: an AlarmManager alarm for BridetroAlarmReceiver
 * per id, with the notification's options stored under that id in the ALARM_ID preferences.
 */
public class BridetroNotiUtils {
	/** The regen notification's alarm id: each one replaces the one before. */
	static final int REGEN_ALARM_ID = 100000;
	private static BridetroNotiUtils sInstance;

	public static BridetroNotiUtils getInstance() {
		if (sInstance == null) {
			sInstance = new BridetroNotiUtils();
		}
		return sInstance;
	}

	/** Schedules the regen notification at time (ms since the epoch) under id, or its own id for -1. */
	public void setRegenLocalPushNoti(Context context, long time, String regenItemName, int id) {
		BridetroNotiOption option = new BridetroNotiOption();
		option.setContent(regenItemName + " is full again.");
		setLocalPush(context, time, option, id < 0 ? REGEN_ALARM_ID : id);
	}

	/** Schedules the notification at time under id (the lowest free id for -1) and returns the id. */
	public int setLocalPush(Context context, long time, BridetroNotiOption option, int id) {
		SharedPreferences prefs = alarms(context);
		if (id < 0) {
			id = 0;
			while (prefs.contains(String.valueOf(id))) {
				id++;
			}
		}
		prefs.edit().putString(String.valueOf(id), option.toString()).commit();
		alarmManager(context).set(AlarmManager.RTC_WAKEUP, time, alarm(context, id));
		return id;
	}

	public void cancelLocalPush(Context context, int id) {
		alarmManager(context).cancel(alarm(context, id));
		alarms(context).edit().remove(String.valueOf(id)).commit();
	}

	public void cancelAllLocalPush(Context context) {
		for (String key : alarms(context).getAll().keySet()) {
			cancelLocalPush(context, Integer.parseInt(key));
		}
	}

	private static SharedPreferences alarms(Context context) {
		return context.getSharedPreferences(Constants.ALARM_ID, Context.MODE_PRIVATE);
	}

	private static AlarmManager alarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private static PendingIntent alarm(Context context, int id) {
		Intent intent = new Intent(context, BridetroAlarmReceiver.class).putExtra("alarmId", id);
		return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
