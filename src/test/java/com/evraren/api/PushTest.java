package com.evraren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evraren.internal.push.BridetroPushActivity;

import host.Device;
import hubstub.HubServer;
import hubstub.ImageHost;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends BridgeTestBase {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private static String text(Notification n, String key) {
		return String.valueOf(n.extras.get(key));
	}

	/** The popup the app started, or null. */
	private static Intent popup() {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return started != null && started.getComponent().getClassName().equals(BridetroPushActivity.class.getName()) ? started : null;
	}

	private static String localPush(String fields) throws Exception {
		return call("EvraRenBridge.setLocalPush(" + JSONObject.quote("{\"AfterTimeSecond\":1," + fields + "}") + ")");
	}

	@Before
	public void pushOn() throws Exception {
		call("EvraRenBridge.setPushEnabled(true)");
	}

	@Test
	public void gcmMessageToAUserPostsItsNotificationWithTheImage() throws Exception {
		long t0 = System.currentTimeMillis();
		call("EvraRenBridge.login()");
		System.out.println("login took " + (System.currentTimeMillis() - t0) + " token " + call("EvraRenBridge.getAccessToken()") + " hub " + HubServer.tokens.keySet() + " log " + hubLog());
		String user = HubServer.tokens.get(call("EvraRenBridge.getAccessToken()")).getString("user_id");
		assertTrue(hubLog().contains("POST /account/idp/v1/push/registerPushIDEx"));
		Device.home();
		com.evraren.internal.util.BridetroLog.setDebugMode(true);
		org.robolectric.shadows.ShadowLog.stream = System.out;
		messages();
		String payload = "{\"android_title\":\"Gift\",\"push_image_url\":\"" + ImageHost.start(0) + "/push.png\"}";
		call("EvraRenBridge.sendMessage(\"" + user + "\", " + JSONObject.quote(payload) + ", \"Open me\", \"true\", \"1\")");
		System.out.println(messages());
		System.out.println(hubLog());
		for (int i = 0; i < 12 && notifications().isEmpty(); i++) Device.pass(1);
		Notification n = notifications().get(0);
		assertEquals("Gift", text(n, Notification.EXTRA_TITLE));
		assertEquals("Open me", text(n, Notification.EXTRA_TEXT));
		assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
		System.out.println("END " + messages());
	}
}
