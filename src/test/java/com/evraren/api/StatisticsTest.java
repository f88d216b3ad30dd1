package com.evraren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.evraren.internal.BridetroSystemPopup;
import com.evraren.internal.BridetroUserInfoClass;
import com.evraren.internal.InternalContext;
import com.evraren.internal.statisticsLog.BridetroLogClass;
import com.google.analytics.tracking.android.CampaignTrackingReceiver;
import com.igaworks.IgawReceiver;

import hubstub.StatisticsPaths;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class StatisticsTest extends BridgeTestBase {

	/** Neither the hub nor the device's log cache holds records of an earlier test. */
	@Before
	public void forgetRecords() throws Exception {
		synchronized (hubstub.HubServer.class) {
			StatisticsPaths.records.clear();
			StatisticsPaths.purchases.clear();
		}
		writeLogCache("");
	}

	/** Sessions check the system popup; the next test finds its counter as a fresh app has it. */
	@After
	public void resetPopupCounter() {
		BridetroSystemPopup.getInstance().init();
	}

	/** Waits until the hub has kept n records; returns their case and id fields. */
	private static List<String> records(int n) throws Exception {
		for (int i = 0; i < 200 && StatisticsPaths.records.size() < n; i++) Thread.sleep(50);
		List<String> cases = new ArrayList<String>();
		synchronized (hubstub.HubServer.class) {
			for (String[] r : StatisticsPaths.records) cases.add(r[1] + " " + r[2]);
		}
		return cases;
	}

	private static String[] record(int i) throws Exception {
		records(i + 1);
		return StatisticsPaths.records.get(i);
	}

	private static void passSeconds(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static void appInFront(boolean front) {
		Context context = InternalContext.getInstance().getApplicationContext();
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.processName = context.getPackageName();
		info.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(info));
	}

	@Test
	public void sessionSendsStartSessionAndStopOnlyWhenTheAppIsNotInFront() throws Exception {
		call("EvraRenBridge.bridetroStartSession()");
		passSeconds(5);
		assertEquals(Arrays.asList("start none", "session " + record(0)[11]), records(2));
		call("EvraRenBridge.bridetroStopSession()");
		passSeconds(10);
		appInFront(false);
		call("EvraRenBridge.bridetroStopSession()");
		assertEquals(Arrays.asList("start none", "session " + record(0)[11], "session " + record(0)[11], "stop none"),
				records(4));

		// The ticker stops a session whose app has left the front.
		call("EvraRenBridge.bridetroStartSession()");
		passSeconds(5);
		assertEquals("start none", records(6).get(4));
		assertEquals("stop none", records(6).get(5));
	}

	@Test
	public void sessionIntervalDecidesWhetherARestartKeepsTheNumber() throws Exception {
		call("EvraRenBridge.setBridetroSessionInterval(60)");
		call("EvraRenBridge.sendStatistics(\"start\")");
		call("EvraRenBridge.sendStatistics(\"stop\")");
		call("EvraRenBridge.sendStatistics(\"start\")");
		call("EvraRenBridge.sendStatistics(\"stop\")");
		call("EvraRenBridge.setBridetroSessionInterval(1)");
		Thread.sleep(200);
		call("EvraRenBridge.sendStatistics(\"start\")");
		call("EvraRenBridge.sendStatistics(\"other\")");
		call("EvraRenBridge.sendStatistics(\"stop\")");
		assertEquals(Arrays.asList("start none", "stop none", "start none", "stop none", "start none", "stop none"),
				records(6));
		assertEquals(record(0)[11], record(2)[11]);
		assertTrue(!record(2)[11].equals(record(4)[11]));
	}

	@Test
	public void eventsReachTheHubWithTheirValues() throws Exception {
		call("EvraRenBridge.createEvent(null, \"tap\", \"shop\", 3)");
		call("EvraRenBridge.firstTimeExperienceEvent(\"tutorial\", \"step\", null, 1)");
		EvraRenBridge.mBridetro.sendStatisticsCode(Bridetro.STATISTIC_TYPE.INVITATION, "facebook");
		List<String> cases = records(3);
		assertEquals(new JSONObject("{\"category\":\"empty\",\"action\":\"tap\",\"label\":\"shop\",\"value\":3}").toString(),
				new JSONObject(cases.get(0).substring(6)).toString());
		assertEquals("first_time_exp {\"category\":\"tutorial\",\"action\":\"step\",\"value\":1}", cases.get(1));
		assertEquals("invitation facebook", cases.get(2));
	}

	@Test
	public void recordFormatHasItsFieldsBetweenSeparators() throws Exception {
		BridetroLogClass log = BridetroLogClass.getInstance();
		String[] start = log.LogStringFormat("start", null, null).split("\u0001", -1);
		assertEquals(14, start.length);
		assertEquals(Arrays.asList("start", "none", "none", "client", "none", "none"),
				Arrays.asList(start).subList(1, 7));
		assertEquals("1.0.0", start[9]);
		assertEquals("nStore", start[12]);
		assertEquals("none", start[13]);
		log.setPurchaseId("tx-7");
		String[] purchase = log.LogStringFormat("purchase", "gem", "ev-1").split("\u0001", -1);
		assertEquals(Arrays.asList("tx-7", "ev-1"), Arrays.asList(purchase).subList(11, 13));
	}

	@Test
	public void cacheKeepsOnlyTheRecordsTheHubDidNotTake() throws Exception {
		BridetroLogClass.getInstance().SaveToLogCache("not a record");
		call("EvraRenBridge.createEvent(\"c\", \"a\", \"l\", 1)");
		assertEquals(1, records(1).size());
		Thread.sleep(500);
		assertEquals("not+a+record%0D%0A;", logCache());
		writeLogCache("");
	}

	@Test
	public void aSendWithoutStorageDoesNotBlockLaterRecords() throws Exception {
		BridetroLogClass.getInstance(); // the process has logged with storage before it went away
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		call("EvraRenBridge.createEvent(\"c\", \"offline\", \"l\", 1)");
		Thread.sleep(1500);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		call("EvraRenBridge.createEvent(\"c\", \"online\", \"l\", 1)");
		List<String> cases = records(2);
		assertTrue(cases.get(0), cases.get(0).contains("offline"));
		assertTrue(cases.get(1), cases.get(1).contains("online"));
	}

	@Test
	public void aFailedLogSendIsReportedOnce() throws Exception {
		final List<Integer> errors = Collections.synchronizedList(new ArrayList<Integer>());
		BridetroLogClass.getInstance().SendLog("%zz", new Bridetro.BridetroResponseListener() {
			public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
			}

			public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
				errors.add(httpStatus);
			}
		});
		Thread.sleep(1500);
		assertEquals(Arrays.asList(500), errors);
	}

	@Test
	public void purchaseCompleteReachesThePurchaseLog() throws Exception {
		call("EvraRenBridge.bridetroPurchaseComplete(\"gem100\", 1.99, \"QIHU\")");
		call("EvraRenBridge.bridetroPurchaseComplete(\"gem200\", 2, \"ANY\")");
		for (int i = 0; i < 200 && StatisticsPaths.purchases.size() < 2; i++) Thread.sleep(50);
		JSONObject first = StatisticsPaths.purchases.get(0);
		assertEquals("gem100", first.getString("product_id"));
		assertEquals(1.99, first.getDouble("price"), 0);
		assertEquals("QIHOO", first.getString("store_type"));
		assertEquals("TSTORE", StatisticsPaths.purchases.get(1).getString("store_type"));
	}

	@Test
	public void referrerIsStoredAndHandedToBothReceivers() throws Exception {
		Context context = InternalContext.getInstance().getApplicationContext();
		String referrer = "utm_source%3Dnewsletter%26utm_medium%3Demail%26utm_campaign%3Dspring";
		context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.setPackage(context.getPackageName()).putExtra("referrer", referrer).putExtra("campaign", "spring"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("newsletter", BridetroUserInfoClass.getInstance().getUtmSource());
		assertEquals(referrer, context.getSharedPreferences(CampaignTrackingReceiver.PREFS, 0).getString("referrer", null));
		assertEquals(referrer, context.getSharedPreferences(IgawReceiver.PREFS, 0).getString("referrer", null));
		call("EvraRenBridge.createEvent(\"c\", \"a\", \"l\", 1)");
		assertEquals("newsletter", record(0)[13]);
	}

	/** A broadcast without extras, with a referrer that is no string, or with a stray "%" is taken without a crash. */
	@Test
	public void referrerBroadcastsOfAnyFormAreTaken() throws Exception {
		Context context = InternalContext.getInstance().getApplicationContext();
		Intent[] intents = { new Intent("com.android.vending.INSTALL_REFERRER"),
				new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", 5),
				new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=news&utm_term=50%off") };
		for (Intent intent : intents) {
			context.sendBroadcast(intent.setPackage(context.getPackageName()));
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("news", BridetroUserInfoClass.getInstance().getUtmSource());
	}

	/** The log cache reads back what was written, line separators included. */
	@Test
	public void aCacheFileReadsBackAsWritten() throws Exception {
		String path = cacheFile().toString();
		com.evraren.internal.util.StorageUtil.writeFile(path, "one\ntwo\n", false);
		assertEquals("one\ntwo\n", com.evraren.internal.util.StorageUtil.readFile(path));
		writeLogCache("");
	}

	private static String logCache() throws Exception {
		return new String(java.nio.file.Files.readAllBytes(cacheFile()), "UTF-8");
	}

	private static void writeLogCache(String text) throws Exception {
		java.nio.file.Files.write(cacheFile(), text.getBytes("UTF-8"));
	}

	private static java.nio.file.Path cacheFile() {
		Context context = InternalContext.getInstance().getApplicationContext();
		return java.nio.file.Paths.get(com.evraren.internal.util.HubExternalPath.getCachePath(context), "log.txt");
	}
}
