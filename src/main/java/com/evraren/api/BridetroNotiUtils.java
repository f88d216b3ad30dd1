package com.evraren.api;

import android.content.Context;

/**
 * Local notifications the SDK itself schedules.
 */
public class BridetroNotiUtils {
	// pending: Push and local notifications
	public static BridetroNotiUtils getInstance() { return new BridetroNotiUtils(); }

	public void setRegenLocalPushNoti(Context context, long time, String regenItemName, int id) {
	}
}
