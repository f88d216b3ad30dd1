/*
 * Tests local pushes, hub messages and the rules for when a notification or popup appears. The
 * freshSdk rule clears the static instance fields of BridetroManager and BridetroNotiInfoClass
 * before each test, and @Before then clears UnityHost.started and turns push on. Each test
 * schedules or sends something, puts the device on the home screen, turns the screen off or brings
 * another app to the front through Device, then advances the clock with Device.pass. It reads
 * results from the shadow NotificationManager, the shadow AlarmManager and the popup intents in
 * UnityHost.started. With the game still in front, nothing is shown.
 */
package com.evraren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.evraren.internal.push.BridetroNotiInfoClass;
import com.evraren.internal.push.BridetroPushActivity;

import host.Device;
import host.UnityHost;
import hubstub.HubServer;
import hubstub.ImageHost;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class PushTest extends BridgeTestBase {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private static String text(Notification n, String key) {
		// String.valueOf turns a CharSequence extra into a String for comparison; a missing key
		// gives the string "null".
		return String.valueOf(n.extras.get(key));
	}

	private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** The push popup the app started (the host starts it), or null. */
	private static Intent popup() throws Exception {
		// Settling first lets a posted start of the popup reach UnityHost.started before the
		// search.
		UnityHost.settle();
		for (Intent started : UnityHost.started) {
			if (started.getComponent().getClassName().equals(BridetroPushActivity.class.getName())) {
				// Removing the found intent means a later popup() call finds only a newer popup.
				// Returning at once avoids iterating on after the list has been changed.
				UnityHost.started.remove(started);
				return started;
			}
		}
		return null;
	}

	private static String localPush(String fields) throws Exception {
		// Every local push fires one second after scheduling. The JSON is quoted into a string
		// literal for the bridge line, and the returned id is a string such as "0.0".
		return call("EvraRenBridge.setLocalPush(" + JSONObject.quote("{\"AfterTimeSecond\":1," + fields + "}") + ")");
	}

	/** The game's user is logged in and its push id registered; returns the user id. */
	private static String login() throws Exception {
		call("EvraRenBridge.login()");
		messages();
		return HubServer.tokens.get(call("EvraRenBridge.getAccessToken()")).getString("user_id");
	}

	private static void sendMessage(String user, String payload) throws Exception {
		// The third argument, "Open me", becomes the notification's text, as the message test
		// checks.
		call("EvraRenBridge.sendMessage(\"" + user + "\", " + JSONObject.quote(payload) + ", \"Open me\", \"true\", \"1\")");
	}

	/** Another app is in front, the screen on: the game is in the background, not on the home screen. */
	private static void otherAppInFront() {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, null);
		// Marking the game's own process as IMPORTANCE_CACHED makes it count as being in the
		// background.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
	}

	/** The SDK's process-wide objects start afresh, on this test's application. */
	@Rule
	public final TestRule freshSdk = (base, description) -> new Statement() {
		@Override
		public void evaluate() throws Throwable {
			for (Class<?> type : new Class<?>[] { BridetroManager.class, BridetroNotiInfoClass.class }) {
				for (Field field : type.getDeclaredFields()) {
					// Matches exactly mInstance and mInstanceHash. These fields are static, as
					// set(null, ...) requires.
					if (field.getName().matches("mInstance(Hash)?")) {
						field.setAccessible(true);
						field.set(null, null);
					}
				}
			}
			// A rule wraps @Before, so pushOn already runs against the fresh instances.
			base.evaluate();
		}
	};

	@Before
	public void pushOn() throws Exception {
		UnityHost.started.clear();
		call("EvraRenBridge.setPushEnabled(true)");
	}

	@Test
	public void localPushFiresWithItsNotificationAndPopup() throws Exception {
		// The first id is "0.0". After going home and waiting 1.5 s past the one-second trigger,
		// the notification is posted. The popup activity shows the same title, and the alarm store
		// is empty once the push has fired.
		assertEquals("0.0", localPush("\"Title\":\"Energy\",\"Content\":\"Full again\",\"IsPopup\":true,\"GameLogoResName\":\"app_icon\""));
		Device.home();
		Device.pass(1.5);
		Notification n = notifications().get(0);
		assertEquals("Energy", text(n, Notification.EXTRA_TITLE));
		assertEquals("Full again", text(n, Notification.EXTRA_TEXT));
		BridetroPushActivity shown = Robolectric.buildActivity(BridetroPushActivity.class, popup()).setup().get();
		assertEquals("Energy", ((TextView) shown.findViewById(shown.getResources().getIdentifier("push_center_title", "id", "com.evraren"))).getText());
		assertTrue(app().getSharedPreferences(Constants.ALARM_ID, 0).getAll().isEmpty());
	}

	@Test
	public void cancelRemovesOneOrAllLocalPushes() throws Exception {
		assertEquals("0.0", localPush("\"Content\":\"a\""));
		// Ids are handed out in order, 0 then 1 then 2. After cancelling 1, two alarms remain and
		// the next push reuses id 1.
		assertEquals("1.0", localPush("\"Content\":\"b\""));
		assertEquals("2.0", localPush("\"Content\":\"c\""));
		call("EvraRenBridge.cancelLocalPush(1)");
		assertEquals(2, alarms().size());
		assertEquals("1.0", localPush("\"Content\":\"d\""));
		call("EvraRenBridge.cancelAllLocalPush()");
		Device.home();
		Device.pass(1.5);
		assertTrue(alarms().isEmpty());
		assertTrue(notifications().isEmpty());
		// After cancelAllLocalPush, nothing fires. A push with no fields is refused with "-1.0".
		assertEquals("-1.0", call("EvraRenBridge.setLocalPush(\"{}\")"));
	}

	@Test
	public void gcmMessageToAUserPostsItsNotificationWithTheImages() throws Exception {
		String user = login();
		// Logging in registers the device's push id with the hub, which sendMessage needs in order
		// to reach this user.
		assertTrue(hubLog().contains("POST /account/idp/v1/push/registerPushIDEx"));
		Device.home();
		String images = ImageHost.start(0);
		sendMessage(user, "{\"android_title\":\"Gift\",\"push_popup_yn\":\"1\",\"push_image_url\":\"" + images
				+ "/push.png\",\"push_popuptitle_image_url\":\"" + images + "/push.png\"}");
		// The hub reports success 1 and failure 0, and this answer is wrapped as a string inside
		// the Unity result.
		assertEquals("UnitySendMessage(Game, onSendMessage, {\"result\":\"{\\\"success\\\":1,\\\"failure\\\":0}\",\"statusCode\":1000})", messages().get(0));
		// Each image is fetched after a random wait of up to 10 s, one after the other.
		for (int i = 0; i < 22 && notifications().isEmpty(); i++) Device.pass(1);
		Notification n = notifications().get(0);
		assertEquals("Gift", text(n, Notification.EXTRA_TITLE));
		assertEquals("Open me", text(n, Notification.EXTRA_TEXT));
		assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
		// The notification's tap intent carries pushId as a string, and the popup intent carries
		// the same id as an int.
		String pushId = shadowOf(n.contentIntent).getSavedIntent().getStringExtra("pushId");
		assertNotNull(pushId);
		Intent popup = popup();
		assertEquals(Integer.parseInt(pushId), popup.getIntExtra("pushId", -1));
		assertTrue(popup.getStringExtra("contentImage").endsWith("pushImage.png"));
	}

	@Test
	public void sendMessageToAUserWithoutPushIdFails() throws Exception {
		login();
		sendMessage("nobody", "{}");
		// A receiver with no registered push id makes the hub answer with statusCode 902 and the
		// reason text.
		assertEquals("UnitySendMessage(Game, onFailedToSendMessage, {\"result\":\"Receiver userId not found.\",\"statusCode\":902})", messages().get(0));
	}

	@Test
	public void pushOffSuppressesLocalPushesAndMessages() throws Exception {
		String user = login();
		call("EvraRenBridge.setPushEnabled(false)");
		assertEquals("false", call("EvraRenBridge.isPushEnabled()"));
		// With push off, neither a local push nor a hub message shows, even though the game is in
		// the background.
		localPush("\"Content\":\"a\"");
		sendMessage(user, "{}");
		otherAppInFront();
		Device.pass(1.5);
		assertTrue(notifications().isEmpty());
		// Push is turned back on, and isPushEnabled reports the value as the string "true".
		call("EvraRenBridge.setPushEnabled(true)");
		assertEquals("true", call("EvraRenBridge.isPushEnabled()"));
	}

	@Test
	public void getRejoinTimestampSchedulesItsRegenNotification() throws Exception {
		login();
		call("EvraRenBridge.getRejoinTimestamp()");
		// The timestamp is taken from the JSON inside the onSuccessGetRejoinTimestamp line.
		JSONObject answer = new JSONObject(messages().get(0).replaceFirst("^UnitySendMessage\\(Game, onSuccessGetRejoinTimestamp, (.*)\\)$", "$1"));
		long timestamp = answer.getJSONObject("result").getLong("timestamp");
		call("EvraRenBridge.getRejoinTimestamp()");
		// A second call still leaves one alarm, which triggers at the first call's timestamp. The
		// stored entry under REGEN_ALARM_ID holds the notification text.
		assertEquals(1, alarms().size());
		assertEquals(timestamp, alarms().get(0).getTriggerAtMs());
		String stored = app().getSharedPreferences(Constants.ALARM_ID, 0).getString(String.valueOf(BridetroNotiUtils.REGEN_ALARM_ID), null);
		assertEquals("heart is full again.", new JSONObject(stored).getString("content"));
	}

	@Test
	public void sendPushMessageHandsThePayloadToTheGame() throws Exception {
		call("EvraRenBridge.sendPushMessage(\"{\\\"pushId\\\":\\\"7\\\"}\")");
		// The payload reaches the game unchanged through onAndroidPushMessage.
		assertEquals("UnitySendMessage(Game, onAndroidPushMessage, {\"pushId\":\"7\"})", messages().get(0));
	}

	@Test
	public void nothingIsShownWhilePlaying() throws Exception {
		String user = login();
		localPush("\"Content\":\"a\"");
		sendMessage(user, "{}");
		// No Device call is made here, so the game stays in front and neither the local push nor
		// the message is shown.
		Device.pass(1.5);
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void popupOnlyWhenAskedAndTheScreenIsOffOrTheHomeScreenShows() throws Exception {
		localPush("\"Title\":\"Not asked\",\"GameLogoResName\":\"app_icon\"");
		Device.home();
		Device.pass(1.5);
		// Without IsPopup, only the notification appears and no popup activity is started.
		assertNull(popup());
		localPush("\"Title\":\"Asked\",\"IsPopup\":true,\"GameLogoResName\":\"app_icon\"");
		Device.screenOff();
		Device.pass(1.5);
		// With IsPopup and the screen off, the popup starts and is told the screen is off.
		assertTrue(popup().getBooleanExtra("isScreenOff", false));
		// A message asking for a popup while another app is in front: a plain notification, at once.
		String user = login();
		otherAppInFront();
		sendMessage(user, "{\"android_title\":\"Plain\",\"push_popup_yn\":\"1\"}");
		Device.pass(0.5);
		// Three notifications in all: the two local pushes and the message, posted within half a
		// second. No popup is started while another app is in front.
		assertEquals(3, notifications().size());
		assertNull(popup());
	}

	@Test
	public void aCategoryFixesTheNotificationIdOtherwiseAFreeOneIsDrawn() throws Exception {
		SharedPreferences.Editor used = app().getSharedPreferences(BridetroNotiInfoClass.PUSH_MESSAGE_NOTI_ID, 0).edit();
		// Marking ids 0 to 9998 as used leaves 9999 as the only id that is free.
		for (int id = 0; id < 9999; id++) used.putInt(String.valueOf(id), 1);
		used.commit();
		localPush("\"Content\":\"a\",\"Category\":20000");
		localPush("\"Content\":\"b\",\"Category\":20000");
		localPush("\"Content\":\"c\"");
		Device.home();
		Device.pass(1.5);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Both pushes with Category 20000 share notification id 20000, and its number counts them
		// as 2. The push with no category lands on id 9999.
		assertEquals(2, shadowOf(nm).getNotification(20000).number);
		assertEquals("c", text(shadowOf(nm).getNotification(9999), Notification.EXTRA_TEXT));
	}

	@Test
	public void storedLedTimesAreReadBackInMilliseconds() throws Exception {
		// The LED settings are stored as JSON with LedOn 3000 and LedOff 500, and the message's
		// LED flag makes the notification use them.
		app().getSharedPreferences(BridetroNotiInfoClass.PUSH_MESSAGE_ON_OFF, 0).edit()
				.putString("LedConf", "{\"LedOn\":3000,\"LedOff\":500,\"LedArgb\":-1}").commit();
		Device.home();
		String user = login();
		sendMessage(user, "{\"led\":\"true\"}");
		// Polls for up to 12 seconds, one second at a time, until the message's notification is
		// posted.
		for (int i = 0; i < 12 && notifications().isEmpty(); i++) Device.pass(1);
		assertEquals(3000, notifications().get(0).ledOnMS);
		assertEquals(500, notifications().get(0).ledOffMS);
	}
}
