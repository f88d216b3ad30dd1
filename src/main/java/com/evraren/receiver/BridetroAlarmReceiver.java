/*
 * Shows a scheduled notification when an alarm broadcast arrives. The intent carries only an alarm
 * id, and the notification's JSON options are stored under that id in the ALARM_ID preferences.
 * The options are looked up, removed from the preferences, given the device's current screen and
 * app state, and passed to BridetroNotification. Nothing is shown when push is switched off, or
 * while the app runs if GameConstants says not to notify during play.
 */
package com.evraren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evraren.internal.DeviceUtils;
import com.evraren.internal.InternalContext;
import com.evraren.internal.push.BridetroNotiInfoClass;
import com.evraren.internal.push.BridetroNotification;
import com.evraren.internal.util.BridetroLog;
import com.evraren.internal.util.Util;
import com.evraren.prebuild.GameConstants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BridetroAlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "BridetroAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // The broadcast can arrive before anything has set the shared application context; the
        // context is then set from this broadcast's context and DeviceUtils is initialized with
        // it.
        if(InternalContext.getInstance().getApplicationContext() == null) {
            InternalContext.getInstance().setApplicationContext(context);
            DeviceUtils.initialize(context);
        }
        boolean isPushOnOff = BridetroNotiInfoClass.getInstance().getPushOnOff();
        //푸시 on/off 설정확인.
        if(!isPushOnOff) {
            BridetroLog.d(TAG, "push on/off settings is off");
            return;
        }
        //실행중이면 노티 안뜨게
        if(Util.isRunningApp(context) && GameConstants.NOT_NOTIFICATION_IN_PLAYING) {
            BridetroLog.d(TAG, "running applications");
            return;
        }
		// An intent without the alarmId extra yields -1, which the check below drops.
		int alarmId = intent.getIntExtra("alarmId",-1);
        BridetroLog.d(TAG, "[onReceive] alarId : "+ alarmId);
		if(alarmId >= 0){
			SharedPreferences prefsAlarmID = context.getSharedPreferences("ALARM_ID", Context.MODE_PRIVATE);
			HashMap<String, String> alarmHashMap = (HashMap) prefsAlarmID.getAll();
			String msg = alarmHashMap.get(String.valueOf(alarmId));
			
			if(msg != null && msg.length() >= 1){
				// The stored entry is removed before the notification is shown, so a saved message
				// is shown at most once for its alarm id.
				SharedPreferences.Editor editor = prefsAlarmID.edit();
				editor.remove(String.valueOf(alarmId));
				editor.commit();
                BridetroLog.d(TAG, "[onReceive] msg : "+ msg);
                try {
                    JSONObject option = new JSONObject(msg);
                    boolean isScreenOff = Util.isScreenOff(context);
                    boolean isRunningApp = Util.isRunningApp(context);
                    boolean isHomeScreen = Util.isHomeScreen(context);

                    // The current screen and app state go into the option so the notification can
                    // read them, alongside the popup choice made below.
                    option.put("isScreenOff",isScreenOff);
                    option.put("isRunningApp",isRunningApp);
                    option.put("isHomeScreen",isHomeScreen);

					// The notification is a popup when the game asked for one and the screen is
					// off, the app is running or the home screen is showing.
					if(option.optBoolean("isPopup") && (isScreenOff ||
							isRunningApp ||
							isHomeScreen )){
                        option.put("isPopup",true);
                    } else {
                        option.put("isPopup",false);
                    }
                    new BridetroNotification(context, option).show(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
			}
		}
	}
}
