/*
 * Tests the event banner dialogs and the system popup. Each test starts from PagesTest.freshSdk.
 * @After removes the banner and popup stub data and re-initializes the BridetroSystemPopup
 * singleton, so neither leaks into the next test. Banner dialogs are taken from
 * ShadowDialog.getShownDialogs in the order they were shown, and their views are found by resource
 * name. A page load is reported by calling the web view client's onPageFinished, then idling the
 * main looper so posted reveals run. A popup's content stays INVISIBLE until the loads it waits
 * for have been reported, and the list is revealed only after every popup has been closed.
 */
package com.evraren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.evraren.internal.BridetroSystemPopup;
import com.evraren.internal.event.BridetroEventListPage;
import com.evraren.internal.event.BridetroEventManager;
import com.evraren.internal.event.BridetroEventPopupPage;
import com.evraren.purchase.BridetroPurchaseActivity;
import com.unity3d.player.UnityPlayer;

import host.UnityHost;
import hubstub.HubServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The event banners and the system popup. */
public class PopupsTest extends BridgeTestBase {
	/**
	 * The hub log entry that each system-popup check writes; the tests count how often it appears
	 * in hubLog.
	 */
	private static final String POPUP_CHECK = "POST /account/idp/v1/popup/system";

	@Before
	public void freshSdk() throws Exception {
		PagesTest.freshSdk();
	}

	@After
	public void clearStartData() {
		HubServer.data.remove("banners");
		HubServer.data.remove("system_popup");
		// Re-initializing the singleton drops any popup state left by a test, because the
		// singleton outlives a single test.
		BridetroSystemPopup.getInstance().init();
	}

	private static View view(Dialog dialog, String name) {
		// Resolves the id by name in the dialog context's package, so the tests need no generated
		// R class.
		return dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName()));
	}

	private static String url(Dialog dialog) {
		return shadowOf(PagesTest.find(dialog.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
	}

	private static void loaded(Dialog dialog) {
		WebView webView = PagesTest.find(dialog.getWindow().getDecorView(), WebView.class);
		// Reports the dialog's page as loaded at the URL it last loaded.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, url(dialog));
	}

	@Test
	public void showEventPopupPageShowsThePopupThenTheList() throws Exception {
		// The list banner has priority 2 and the popup banner priority 1. The popup is expected
		// first in the shown list, with the list second.
		HubServer.data.put("banners", new JSONArray("[{\"banner_id\":11,\"banner_type_name\":\"list\",\"banner_url\":\"https://e.example/l\",\"priority\":2},"
				+ "{\"banner_id\":12,\"banner_type_name\":\"popup\",\"banner_url\":\"https://e.example/p\",\"priority\":1}]"));
		call("EvraRenBridge.login()");
		messages();
		call("EvraRenBridge.showEventPopupPage(true)");
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		assertEquals(2, shown.size());
		Dialog popup = shown.get(0);
		Dialog list = shown.get(1);
		assertTrue(popup instanceof BridetroEventPopupPage && list instanceof BridetroEventListPage);
		assertEquals(View.INVISIBLE, view(popup, "evraren_event_popup_total").getVisibility());

		loaded(popup);
		loaded(list);
		// After both loads and an idle, the popup is revealed while the list stays hidden behind
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, view(popup, "evraren_event_popup_total").getVisibility());
		assertEquals(View.INVISIBLE, view(list, "evraren_event_list_total").getVisibility());

		// Tapping the checkbox row ticks the box. Closing the popup then reveals the list and
		// stores today's yyyyMMdd under banner id "12", so the banner is hidden for the rest of
		// the day.
		view(popup, "evraren_event_popup_checkbox_layout").performClick();
		assertTrue(((CheckBox) view(popup, "evraren_event_popup_checkbox")).isChecked());
		view(popup, "evraren_event_popup_close_btn").performClick();
		assertEquals(View.VISIBLE, view(list, "evraren_event_list_total").getVisibility());
		String today = new SimpleDateFormat("yyyyMMdd", com.evraren.internal.DeviceUtils.getLocale()).format(new Date());
		assertEquals(today, EvraRenBridge.mBridetro.getSharedUtil().getStopShowEventId("12"));
		assertEquals(Collections.emptyList(), messages());
	}

	/** A popup that fails reports its load once (error, then finish): the list's load still holds the reveal. */
	@Test
	public void aFailedPopupCountsOnceTowardTheReveal() throws Exception {
		// A banner without banner_type_name becomes a popup, and the manager is driven directly
		// with no login. In this case the list is at index 0 and the popup at index 1.
		new BridetroEventManager(UnityPlayer.currentActivity, new JSONArray("[{\"banner_id\":11,\"banner_type_name\":\"list\","
				+ "\"banner_url\":\"https://e.example/l\"},{\"banner_id\":12,\"banner_url\":\"https://e.example/p\"}]"), false).show();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog popup = ShadowDialog.getShownDialogs().get(1);
		WebView webView = PagesTest.find(popup.getWindow().getDecorView(), WebView.class);
		// The error followed by a finish for the same page must count as one load, so the popup
		// stays hidden until the list at index 0 also loads.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "unreachable", url(popup));
		loaded(popup);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, view(popup, "evraren_event_popup_total").getVisibility());
		loaded(ShadowDialog.getShownDialogs().get(0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, view(popup, "evraren_event_popup_total").getVisibility());
	}

	/** Popups without a banner id are each revealed, and the list waits until both are closed. */
	@Test
	public void popupsSharingAnIdAreEachRevealedAndClosed() throws Exception {
		// The two popups have no banner_id, so both must still be tracked separately. Index 0 is
		// the list, and indexes 1 and 2 are the popups.
		new BridetroEventManager(UnityPlayer.currentActivity, new JSONArray("[{\"banner_type_name\":\"list\",\"banner_url\":\"https://e.example/l\"},"
				+ "{\"banner_url\":\"https://e.example/p1\"},{\"banner_url\":\"https://e.example/p2\"}]"), false).show();
		shadowOf(Looper.getMainLooper()).idle();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (Dialog dialog : shown) loaded(dialog);
		// The looper is advanced by one second so any delayed reveal runs.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, view(shown.get(1), "evraren_event_popup_total").getVisibility());
		assertEquals(View.VISIBLE, view(shown.get(2), "evraren_event_popup_total").getVisibility());
		view(shown.get(1), "evraren_event_popup_close_btn").performClick();
		assertEquals(View.INVISIBLE, view(shown.get(0), "evraren_event_list_total").getVisibility());
		view(shown.get(2), "evraren_event_popup_close_btn").performClick();
		assertEquals(View.VISIBLE, view(shown.get(0), "evraren_event_list_total").getVisibility());
	}

	/** Banners hidden "for today" are left out (another day's choice has ended); by priority. */
	@Test
	public void bannersHiddenTodayAreLeftOutAndTheRestSortedByPriority() throws Exception {
		// Banner 2 is stopped for today and banner 3 for a past day, so only banner 2 is dropped.
		SharedUtil shared = EvraRenBridge.mBridetro.getSharedUtil();
		shared.putStopShowEventId("2", new SimpleDateFormat("yyyyMMdd", com.evraren.internal.DeviceUtils.getLocale()).format(new Date()));
		shared.putStopShowEventId("3", "20000101");
		JSONArray banners = new JSONArray("[{\"banner_id\":1,\"banner_url\":\"https://e.example/1\",\"priority\":3},"
				+ "{\"banner_id\":2,\"banner_url\":\"https://e.example/2\",\"priority\":1},"
				+ "{\"banner_id\":3,\"banner_url\":\"https://e.example/3\",\"priority\":2}]");
		new BridetroEventManager(UnityPlayer.currentActivity, banners, false).show();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> urls = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) urls.add(url(dialog));
		// The rest are shown in ascending priority order: banner 3 (priority 2) before banner 1
		// (priority 3).
		assertEquals(java.util.Arrays.asList("https://e.example/3", "https://e.example/1"), urls);
	}

	@Test
	public void setSystemPopupListenerShowsTheNextPopupAfterOneIsDismissed() throws Exception {
		HubServer.data.put("system_popup", new JSONObject("{\"system_popup_id\":7,\"system_popup_title\":\"Maintenance\","
				+ "\"system_popup_content\":\"Back soon\",\"system_popup_button\":\"OK\"}"));
		// The listener is set before initialize, so the check that runs during initialize shows
		// the popup.
		call("EvraRenBridge.setSystemPopupListener()");
		// With the GOOGLE store, initialize opens a BridetroPurchaseActivity with PURPOSE 3, and
		// the popup is shown over it.
		call("EvraRenBridge.initialize(\"Game\", \"client\", \"secret\", \"GOOGLE\", \"1.0.0\", false)");
		Activity first = PagesTest.last();
		assertTrue(first instanceof BridetroPurchaseActivity);
		assertEquals(3, first.getIntent().getIntExtra("com.evraren.PURPOSE", 0));
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Maintenance", shadowOf(popup).getTitle().toString());
		assertEquals("Back soon", shadowOf(popup).getMessage().toString());
		assertTrue(BridetroSystemPopup.getInstance().IsCheckSystem());
		// The user leaves the game and comes back: the popup is there again.
		new Instrumentation().callActivityOnStop(first);
		// A stop followed by a start of the host activity must leave the same dialog showing.
		new Instrumentation().callActivityOnStart(first);
		assertTrue(popup.isShowing());

		// Pressing OK finishes that activity and opens a new BridetroPurchaseActivity, whose check
		// asks the hub a second time.
		popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		UnityHost.settle();
		assertTrue(first.isFinishing());
		assertNotSame(first, PagesTest.last());
		assertTrue(PagesTest.last() instanceof BridetroPurchaseActivity);
		assertEquals(2, Collections.frequency(hubLog(), POPUP_CHECK));
	}

	/** The check asks the hub on the first call and then on every sixth. */
	@Test
	public void theSystemPopupIsPolledEverySixthCheck() throws Exception {
		BridetroSystemPopup.getInstance().init();
		// Seven checks are expected to reach the hub twice: on call 1 and on call 7. Calls 2 to 6
		// are skipped.
		for (int i = 0; i < 7; i++) BridetroSystemPopup.getInstance().checkSystemPopup();
		UnityHost.settle();
		assertEquals(2, Collections.frequency(hubLog(), POPUP_CHECK));
	}
}
