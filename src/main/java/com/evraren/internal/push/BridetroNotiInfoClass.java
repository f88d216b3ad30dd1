/*
 * Keeps the user's push settings: on/off, ringing, vibration, screen-on, LED on/off and an LED
 * configuration. A lazily created singleton caches each value in a nullable field. A getter loads
 * its value from the PUSH_MESSAGE_ON_OFF preferences file on first use, defaulting each boolean to
 * true, and a setter commits the preference and then updates the cache. Preferences are reached
 * through InternalContext's application context, which must be set before the first uncached read
 * or any write.
 */
package com.evraren.internal.push;

import android.content.SharedPreferences;

import com.evraren.internal.InternalContext;

import org.json.JSONException;
import org.json.JSONObject;

public class BridetroNotiInfoClass {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static BridetroNotiInfoClass mInstance = null;

	/**
	 * Only PUSH_MESSAGE_ON_OFF names the file used in this class. The other two name the
	 * preference files that the GCM service uses for notification ids and push ids.
	 */
	public static final String PUSH_MESSAGE_ON_OFF = "PUSH_MESSAGE_ON_OFF";
	public static final String PUSH_MESSAGE_NOTI_ID = "PUSH_MESSAGE_NOTI_ID";
	public static final String PUSH_MESSAGE_PUSH_ID = "PUSH_MESSAGE_PUSH_ID";

	/**
	 * A null value means it has not been loaded yet. Once loaded or set, the cached value is
	 * returned without reading the preferences again.
	 */
	private Boolean mPushOnOff = null;
	private Boolean mPushRinging = null;
	private Boolean mPushVibrate = null;
	private Boolean mPushLedOn = null;
	private Boolean mPushScreenOn = null;
	private BridetroPushLEDConf mBridetroPushLEDConf = null;

	public static BridetroNotiInfoClass getInstance() {
		if (mInstance == null)
			mInstance = new BridetroNotiInfoClass();

		return mInstance;
	}

	/* ON OFF */
	public void setPushOnOff(boolean isOn) {
		setPushMessagePref("isOn", isOn);
		mPushOnOff = isOn;
	}

	public boolean getPushOnOff() {
		if (mPushOnOff == null) {
			// A missing key defaults to true, so push counts as on until it is switched off.
			mPushOnOff = (Boolean) getPushMessagePref("isOn", true);
		}
		return mPushOnOff;
	}

	/* Ringing ON */
	public void setPushRinging(boolean isRinging) {
		setPushMessagePref("isRinging", isRinging);
		mPushRinging = isRinging;
	}

	public boolean getPushRinging() {
		if (mPushRinging == null) {
			mPushRinging = (Boolean) getPushMessagePref("isRinging", true);
		}
		return mPushRinging;
	}

	/* Vibrate ON */
	public void setPushVibrate(boolean isVibrate) {
		setPushMessagePref("isVibrate", isVibrate);
		mPushVibrate = isVibrate;
	}

	public boolean getPushVibrate() {
		if (mPushVibrate == null) {
			mPushVibrate = (Boolean) getPushMessagePref("isVibrate", true);
		}
		return mPushVibrate;
	}

	/* Screen ON */
	public void setPushScreenOn(boolean isScreenOn) {
		setPushMessagePref("isScreenOn", isScreenOn);
		mPushScreenOn = isScreenOn;
	}

	public boolean getPushScreenOn() {
		if (mPushScreenOn == null) {
			mPushScreenOn = (Boolean) getPushMessagePref("isScreenOn", true);
		}
		return mPushScreenOn;
	}

	/* LED ON/OFF */
	public boolean getPushLedOn() {
		if (mPushLedOn == null) {
			mPushLedOn = (Boolean) getPushMessagePref("isLedOn", true);
		}
		return mPushLedOn;
	}

	/**
	 * The LED configuration is stored only when turning the LED on, and bridetroPushLEDConf must
	 * then be non-null. Turning it off leaves the earlier LedConf in preferences and in the cache.
	 */
	public void setPushLed(boolean isLedOn, BridetroPushLEDConf bridetroPushLEDConf) {
		mPushLedOn = isLedOn;
		setPushMessagePref("isLedOn", mPushLedOn);
		if (mPushLedOn) {
			mBridetroPushLEDConf = bridetroPushLEDConf;
			JSONObject jsonPushLEDConf = new JSONObject();
			try {
				jsonPushLEDConf.put("LedOn", mBridetroPushLEDConf.ledOn);
				jsonPushLEDConf.put("LedOff", mBridetroPushLEDConf.ledOff);
				jsonPushLEDConf.put("LedArgb", mBridetroPushLEDConf.ledARGB);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			setPushMessagePref("LedConf", jsonPushLEDConf.toString());
		}
	}

	/**
	 * An empty or missing stored string keeps the defaults of a new BridetroPushLEDConf. The stored
	 * times are in ms; keys missing from stored JSON fall back to ARGB -1, on 1000 and off 2000.
	 */
	public BridetroPushLEDConf getPushLedConf() {
		if (mBridetroPushLEDConf == null) {
			mBridetroPushLEDConf = new BridetroPushLEDConf();

			String ledConf = (String) getPushMessagePref("LedConf", "");
			if (ledConf != null && ledConf.length() > 0) {
				JSONObject jsonPushLEDConf;
				try {
					jsonPushLEDConf = new JSONObject(ledConf);
					// Each key is read on its own, so a stored object with only some keys keeps
					// those keys. For example, {"LedOn":500} gives on 500 and off 2000.
					mBridetroPushLEDConf.setLedArgb(jsonPushLEDConf.optInt("LedArgb", -1));
					mBridetroPushLEDConf.ledOn = jsonPushLEDConf.optInt("LedOn", 1000);
					mBridetroPushLEDConf.ledOff = jsonPushLEDConf.optInt("LedOff", 2000);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return mBridetroPushLEDConf;
	}

	/* Preferences */
	private Object getPushMessagePref(String key, Object value) {
		SharedPreferences pref = InternalContext.getInstance().getApplicationContext().getSharedPreferences(PUSH_MESSAGE_ON_OFF, 0);
		if (value instanceof String)
			return pref.getString(key, (String) value);
		return pref.getBoolean(key, (Boolean) value);
	}

	/**
	 * Uses the same type dispatch. commit writes synchronously, so the caller updates its cache
	 * only after the preference is stored.
	 */
	private void setPushMessagePref(String key, Object value) {
		SharedPreferences pref = InternalContext.getInstance().getApplicationContext().getSharedPreferences(PUSH_MESSAGE_ON_OFF, 0);
		SharedPreferences.Editor editor = pref.edit();
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else {
			editor.putBoolean(key, (Boolean) value);
		}
		editor.commit();
	}

}
