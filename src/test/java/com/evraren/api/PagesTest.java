/*
 * Runs each page job end to end under Robolectric through the bridge lines that call executes. A
 * test opens a page, takes the newest activity from UnityHost.opened, finds its WebView and the
 * Bridge registered as "hubBridge", and talks to the page through Bridge.invoke and Bridge.request
 * with a callback id. Answers pushed back into the page are read from the last javascript: URL by
 * script. Unity-bound results are checked as exact UnitySendMessage lines from messages(). Before
 * every test, freshSdk re-initializes and logIn signs in, so each test starts logged in with the
 * setup's messages already read.
 */
package com.evraren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evraren.internal.BridetroPickerHelper;
import com.evraren.internal.HubInputPage;
import com.evraren.internal.ProfilePage;
import com.evraren.internal.content.Bridge;
import com.evraren.purchase.BridetroPurchaseActivity;
import com.google.android.gms.games.SignInActivity;

import host.UnityHost;
import hubstub.HubServer;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The page jobs: ProfilePage's pages, the picker, the input page and the dialogs. */
public class PagesTest extends BridgeTestBase {

	/** A new Bridetro on this test's application: activities start from its context. */
	static void freshSdk() throws Exception {
		// Clearing mInstanceHash must come before initialize, so the initialize below does not
		// reuse a manager left over from an earlier test.
		org.robolectric.util.ReflectionHelpers.setStaticField(BridetroManager.class, "mInstanceHash", null);
		call("EvraRenBridge.initialize(\"Game\", \"client\", \"secret\", \"N_STORE\", \"1.0.0\", false)");
		// Reading the messages here keeps the initialize output out of the exact-list assertions
		// that the tests make later.
		messages();
	}

	/**
	 * Runs before every test: freshSdk first, because login goes through the instance that
	 * freshSdk has just initialized.
	 */
	@Before
	public void logIn() throws Exception {
		freshSdk();
		call("EvraRenBridge.login()");
		messages();
	}

	/**
	 * Assumes at least one activity has been opened: the last entry is the page or picker that the
	 * preceding call started.
	 */
	static Activity last() {
		return UnityHost.opened.get(UnityHost.opened.size() - 1);
	}

	/**
	 * Depth-first, pre-order search: the view itself is tested first, then its children in index
	 * order, so the first match in tree order wins. The input-page test relies on this to get the
	 * title as the first TextView. A null view or no match gives null.
	 */
	@SuppressWarnings("unchecked")
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return (T) view;
		// The instanceof test is part of the loop condition, so a leaf view skips the loop without
		// a cast.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	static WebView webView(Activity page) {
		return find(page.getWindow().getDecorView(), WebView.class);
	}

	static Bridge bridge(Activity page) {
		// Casts whatever object is registered under "hubBridge", so a page that registers another
		// type fails here with a ClassCastException.
		return (Bridge) shadowOf(webView(page)).getJavascriptInterface("hubBridge");
	}

	/** The answer the page's script would get, from the last javascript: URL the Bridge loaded. */
	static JSONObject script(Activity page, String prefix) throws Exception {
		// Expects a URL of the form javascript:<prefix>, <json>); where the prefix already holds
		// the callback id. For example, "javascript:hubApi.onInvokeResult(\"cb7\", {...});" yields
		// the JSON between the first ", " and the last ");". The id itself must therefore not
		// contain ", ".
		String url = shadowOf(webView(page)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("javascript:" + prefix));
		return new JSONObject(url.substring(url.indexOf(", ") + 2, url.lastIndexOf(");")));
	}

	/** Opens a page from Unity: the page's boot answer is returned, and its close tells Unity. */
	private JSONObject openAndClose(String line, String html, String unityMethod) throws Exception {
		call(line);
		Activity page = last();
		assertTrue(page instanceof ProfilePage);
		assertEquals("file:///android_asset/web/" + html + "/index.html", shadowOf(webView(page)).getLastLoadedUrl());
		// The boot answer is wrapped under "result", and the test returns only that inner object.
		JSONObject boot = new JSONObject(bridge(page).invoke("{\"function\":\"boot\"}", "")).getJSONObject("result");
		bridge(page).invoke("{\"function\":\"close\"}", "");
		// Pending work is settled before the test checks isFinishing and the Unity messages that
		// the close produces.
		UnityHost.settle();
		assertTrue(page.isFinishing());
		List<String> sent = messages();
		// A null unityMethod means the close must send nothing to Unity, which is the case for
		// showWebPage. Every other page reports its close with result 10 and statusCode 906.
		if (unityMethod == null) {
			assertEquals(Collections.emptyList(), sent);
		} else {
			assertEquals(Arrays.asList("UnitySendMessage(Game, " + unityMethod + ", {\"result\":10,\"statusCode\":906})"), sent);
		}
		return boot;
	}

	@Test
	public void showProfilePage() throws Exception {
		// The profile page carries no param. The client id given to initialize comes back under
		// the key "clinet_id", spelled as shown.
		JSONObject boot = openAndClose("EvraRenBridge.showProfilePage()", "sdk", "onShowProfilePage");
		assertEquals("profile", boot.getString("page"));
		assertFalse(boot.has("param"));
		assertEquals("client", boot.getString("clinet_id"));
	}

	@Test
	public void showAccountSettingPage() throws Exception {
		assertEquals("accountSetting", openAndClose("EvraRenBridge.showAccountSettingPage()", "sdk",
				"onShowAccountSettingPage").getString("page"));
	}

	@Test
	public void showLoginGuidePage() throws Exception {
		assertEquals("loginGuide", openAndClose("EvraRenBridge.showLoginGuidePage()", "sdk",
				"onShowLoginGuidePage").getString("page"));
	}

	@Test
	public void showArticlePage() throws Exception {
		// The category id passed in the call reaches the page as param.category_id.
		JSONObject boot = openAndClose("EvraRenBridge.showArticlePage(3)", "plugins", "onShowArticlePage");
		assertEquals("article", boot.getString("page"));
		assertEquals(3, boot.getJSONObject("param").getInt("category_id"));
	}

	@Test
	public void showArticleContentPage() throws Exception {
		JSONObject boot = openAndClose("EvraRenBridge.showArticleContentPage(3, 9)", "plugins", "onShowArticleContentPage");
		assertEquals("articleContent", boot.getString("page"));
		assertEquals(9, boot.getJSONObject("param").getInt("article_id"));
	}

	@Test
	public void showClanArticlePage() throws Exception {
		// A clan id passed as a string stays a string in the param.
		JSONObject boot = openAndClose("EvraRenBridge.showClanArticlePage(\"5\")", "plugins", "onShowClanArticlePage");
		assertEquals("clanArticle", boot.getString("page"));
		assertEquals("5", boot.getJSONObject("param").getString("clan_id"));
	}

	@Test
	public void showWebPageTellsUnityNothing() throws Exception {
		JSONObject boot = openAndClose("EvraRenBridge.showWebPage(\"https://events.example/a.html\")", "plugins", null);
		assertEquals("web", boot.getString("page"));
		assertEquals("https://events.example/a.html", boot.getJSONObject("param").getString("url"));
	}

	/** A link or redirect away from the bundled page opens in the browser, not in the page's web view. */
	@Test
	public void aRemoteLinkOpensInTheBrowser() throws Exception {
		call("EvraRenBridge.showWebPage(\"https://events.example/a.html\")");
		WebView view = webView(last());
		// A true return means the web view does not load the link itself. The asset page stays
		// loaded, and an ACTION_VIEW intent for the link becomes the newest entry in
		// UnityHost.others.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://events.example/a.html"));
		UnityHost.settle();
		assertEquals("file:///android_asset/web/plugins/index.html", shadowOf(view).getLastLoadedUrl());
		Intent browser = UnityHost.others.get(UnityHost.others.size() - 1);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://events.example/a.html", browser.getDataString());
	}

	/** Without a mounted SD card the article picture's album entry answers the page with a failure. */
	@Test
	public void theArticlePictureWithoutStorageAnswersAFailure() throws Exception {
		// Storage is set to unmounted before the page opens, so the album entry finds no storage.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_UNMOUNTED);
		call("EvraRenBridge.showArticlePage(1)");
		Activity page = last();
		// The second invoke argument, "img", is the callback id that the answer carries back in
		// its onInvokeResult prefix.
		bridge(page).invoke("{\"function\":\"dialog\",\"argument\":{\"type\":\"articleImageSelect\"}}", "img");
		UnityHost.settle();
		// Item 1 of the chooser is the album entry, and the failure comes back with error -900.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(-900, script(page, "hubApi.onInvokeResult(\"img\"").getJSONObject("result").getInt("error"));
	}

	@Test
	public void theInputPageAnswersTheProfilePage() throws Exception {
		call("EvraRenBridge.showProfilePage()");
		Activity page = last();
		// The "password" input_type is expected to become TYPE_CLASS_TEXT |
		// TYPE_TEXT_VARIATION_PASSWORD on the EditText. request_input_box_id must come back
		// unchanged in the result.
		bridge(page).invoke("{\"function\":\"showInputUI\",\"argument\":{\"title_text\":\"Nickname\","
				+ "\"input_placeholder_text\":\"nick\",\"input_type\":\"password\",\"input_value\":\"Old\","
				+ "\"request_input_box_id\":\"box1\"}}", "cb7");
		UnityHost.settle();
		Activity input = last();
		assertTrue(input instanceof HubInputPage);
		View root = input.getWindow().getDecorView();
		assertEquals("Nickname", find(root, TextView.class).getText().toString());
		EditText edit = find(root, EditText.class);
		assertEquals("nick", edit.getHint().toString());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, edit.getInputType());
		assertEquals("Old", edit.getText().toString());
		edit.setText("New");
		// The first Button in tree order confirms the input: the page finishes with RESULT_OK and
		// returns the box id and the typed text.
		find(root, android.widget.Button.class).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
		Intent data = shadowOf(input).getResultIntent();
		assertEquals("box1", data.getStringExtra("request_input_box_id"));

		// The input page's result reaches the profile page only through receiveResult, called here
		// by hand. The profile page then answers callback cb7 with error -1000 and a result string
		// that itself holds JSON with input_value.
		shadowOf(page).receiveResult(new Intent(page, HubInputPage.class), Activity.RESULT_OK, data);
		JSONObject answer = script(page, "hubApi.onInvokeResult(\"cb7\"").getJSONObject("result");
		assertEquals(-1000, answer.getInt("error"));
		assertEquals("New", new JSONObject(answer.getString("result")).getString("input_value"));
	}

	/** The page's Google Play Games button: a new player signs in through Google's screen, then out. */
	@Test
	public void theProfilePagesGoogleButtonSignsInThroughGooglesScreenThenSignsOut() throws Exception {
		// Resetting SignInActivity.agreed puts this run on the path of a new player, who is shown
		// Google's sign-in screen.
		SignInActivity.agreed = false;
		String googleLogin = "{\"function\":\"googleLogin\",\"argument\":{}}";
		call("EvraRenBridge.showProfilePage()");
		Activity page = last();
		bridge(page).invoke(googleLogin, "google");
		UnityHost.settle();
		assertTrue(last() instanceof SignInActivity);
		UnityHost.click("OK");
		UnityHost.settle();
		// A successful sign-in closes the profile page and reports result 0 with statusCode 1000
		// to Unity.
		assertTrue(page.isFinishing());
		assertEquals(Arrays.asList("UnitySendMessage(Game, onShowProfilePage, {\"result\":0,\"statusCode\":1000})"), messages());
		assertTrue(EvraRenBridge.mBridetro.GooglePlayGameIsSignedIn());

		// A second page opened while signed in answers googleLogin with "logout", and
		// guestProfileInit then reports isLogin as "logout".
		call("EvraRenBridge.showProfilePage()");
		page = last();
		bridge(page).invoke(googleLogin, "google");
		assertEquals("logout", script(page, "hubApi.onInvokeResult(\"google\"").getJSONObject("result").getString("result"));
		assertEquals("logout", new JSONObject(bridge(page).invoke("{\"function\":\"guestProfileInit\"}", ""))
				.getJSONObject("result").getString("isLogin"));
	}

	@Test
	public void theGuestProfileIsSavedAndReadBackAndAnEmptyNicknameClearsIt() throws Exception {
		call("EvraRenBridge.showProfilePage()");
		Bridge bridge = bridge(last());
		// updateProfile stores age, gender and nick_name, and both getprofile and guestProfileInit
		// read the stored nickname back.
		bridge.invoke("{\"function\":\"updateProfile\",\"argument\":{\"age\":27,\"gender\":\"F\",\"nick_name\":\"Ann\"}}", "");
		JSONObject profile = new JSONObject(bridge.invoke("{\"function\":\"getprofile\"}", "")).getJSONObject("result");
		assertEquals(27, profile.getInt("age"));
		assertEquals("F", profile.getString("gender"));
		assertEquals("Ann", profile.getString("nick_name"));
		assertEquals("Ann", new JSONObject(bridge.invoke("{\"function\":\"guestProfileInit\"}", ""))
				.getJSONObject("result").getString("nick_name"));

		// An empty nick_name removes the key from the stored profile, while age is kept.
		bridge.invoke("{\"function\":\"updateProfile\",\"argument\":{\"age\":27,\"gender\":\"F\",\"nick_name\":\"\"}}", "");
		profile = new JSONObject(bridge.invoke("{\"function\":\"getprofile\"}", "")).getJSONObject("result");
		assertFalse(profile.toString(), profile.has("nick_name"));
		assertEquals(27, profile.getInt("age"));
	}

	@Test
	public void uploadProfileImageFromPickerUploadsThePickedFile() throws Exception {
		// The album path needs mounted storage, and the state may have been left unmounted by
		// another test.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		File picked = File.createTempFile("picked", ".png");
		Files.write(picked.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		call("EvraRenBridge.uploadProfileImageFromPicker()");
		Activity picker = last();
		assertTrue(picker instanceof BridetroPickerHelper);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// The chooser offers three items: item 1 opens the album with ACTION_PICK, and item 2 is
		// used below to delete the picture.
		assertEquals(3, chooser.getListView().getAdapter().getCount());
		shadowOf(chooser).clickOnItem(1);
		UnityHost.settle();
		Intent album = UnityHost.others.get(UnityHost.others.size() - 1);
		assertEquals(Intent.ACTION_PICK, album.getAction());

		// Returning the picked file from the album is expected to start a crop request for the
		// same URI.
		shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		UnityHost.settle();
		Intent crop = UnityHost.others.get(UnityHost.others.size() - 1);
		assertEquals(Uri.fromFile(picked), crop.getData());
		Bitmap cropped = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
		// The cropped 180 by 180 bitmap is returned under the "data" extra, which is what triggers
		// the upload.
		shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		UnityHost.settle();

		// The stub hub maps each access token to its account, which records the uploaded image's
		// URL and size.
		JSONObject account = HubServer.tokens.get(call("EvraRenBridge.getAccessToken()"));
		String url = account.getString("profile_image");
		assertTrue(account.getInt("profile_image_bytes") > 0);
		// Statuses 30 and 40 precede onUpload. The message writes each / of the URL as \/, so the
		// expected line escapes them too.
		assertEquals(Arrays.asList("UnitySendMessage(Game, onStatusChanged, {\"status\":30})",
				"UnitySendMessage(Game, onStatusChanged, {\"status\":40})",
				"UnitySendMessage(Game, onUpload, {\"errorCode\":1000,\"profile_image\":\"" + url.replace("/", "\\/") + "\"})"),
				messages());
		assertTrue(picker.isFinishing());

		// The next picker offers to delete the uploaded picture.
		call("EvraRenBridge.uploadProfileImageFromPicker()");
		// Once a picture exists, the picker is opened with the picture's URL in
		// EXTRA_IMAGE_URL_PARAM, and item 2 removes profile_image from the account.
		assertEquals(url, last().getIntent().getStringExtra(BridetroPickerHelper.EXTRA_IMAGE_URL_PARAM));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		UnityHost.settle();
		assertFalse(account.has("profile_image"));
	}

	/** A crop that answers without the picture's extras ends the picker as cancelled. */
	@Test
	public void aCropWithoutThePictureCancelsThePicker() throws Exception {
		call("EvraRenBridge.uploadProfileImageFromPicker()");
		Activity picker = last();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		UnityHost.settle();
		// The same result intent answers both the album and the crop request. It has a URI but no
		// "data" extra, so the crop step finds no picture.
		Intent picked = new Intent().setData(Uri.parse("file:///sdcard/picked.png"));
		shadowOf(picker).receiveResult(UnityHost.others.get(UnityHost.others.size() - 1), Activity.RESULT_OK, picked);
		UnityHost.settle();
		// By now the newest entry in UnityHost.others is the crop request that the album result
		// started.
		shadowOf(picker).receiveResult(UnityHost.others.get(UnityHost.others.size() - 1), Activity.RESULT_OK, picked);
		UnityHost.settle();
		// Only status 10 reaches Unity, and no upload is attempted.
		assertEquals(Arrays.asList("UnitySendMessage(Game, onStatusChanged, {\"status\":10})"), messages());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void showDialog() throws Exception {
		call("EvraRenBridge.showDialog(\"Notice\", \"Hello\")");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Notice", shadowOf(dialog).getTitle().toString());
		assertEquals("Hello", shadowOf(dialog).getMessage().toString());
		// The positive button alone dismisses the dialog.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		UnityHost.settle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void showYesNoDialog() throws Exception {
		call("EvraRenBridge.showYesNoDialog(\"Friends\", \"Alert?\")");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Alert?", shadowOf(dialog).getMessage().toString());
		assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
		// The yes/no dialog shows both buttons. Choosing yes closes it without any message to
		// Unity.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		UnityHost.settle();
		assertFalse(dialog.isShowing());
		assertEquals(Collections.emptyList(), messages());
	}

	/** The page's header map becomes the request layer's key/value pairs; categories get new flags. */
	@Test
	public void theBridgeMapsHeadersAndMarksNewCategories() throws Exception {
		final JSONObject seen = new JSONObject();
		// The stub route records the two headers exactly as the request layer sent them.
		HubServer.route(HubServer.idp("/board/category/headers"), c -> seen.put("profile", c.header("x-profile"))
				.put("auth", c.header("Authorization")));
		// Category 1's only article is at reg_time 100 and category 2's is at 200. Category 0 has
		// no article of its own.
		HubServer.data.put("categories", new org.json.JSONArray("[{\"category_id\":0},{\"category_id\":1},{\"category_id\":2}]"));
		HubServer.data.put("articles", new org.json.JSONArray("[{\"article_id\":1,\"category_id\":1,\"reg_time\":100},"
				+ "{\"article_id\":2,\"category_id\":2,\"reg_time\":200}]"));
		Bridetro bridetro = EvraRenBridge.mBridetro;
		// With both last-open times at 150, category 1 (100 < 150) reads false and category 2 (200
		// > 150) reads true in the first listing. Category 0, with no stored time, reads true.
		bridetro.getSharedUtil().putCategoryLastOpenTime(1, new JSONObject().put("lastTime", 150));
		bridetro.getSharedUtil().putCategoryLastOpenTime(2, new JSONObject().put("lastTime", 150));
		// The finally block resets debug mode and removes the stub data, so later tests see
		// neither.
		try {
			call("EvraRenBridge.showArticlePage(0)");
			Activity page = last();
			bridge(page).request("{\"object\":\"/account/idp/v1/board/category/headers\",\"method\":\"GET\","
					+ "\"header\":{\"x-profile\":\"v1n\",\"Authorization\":\"client_id=\\\"c\\\"\"}}", "h");
			UnityHost.settle();
			assertEquals("{\"profile\":\"v1n\",\"auth\":\"client_id=\\\"c\\\"\"}", seen.toString());

			bridge(page).request("{\"object\":\"/account/idp/v1/board/category\",\"method\":\"GET\"}", "c1");
			UnityHost.settle();
			assertEquals("[{\"category_id\":0,\"hasNewArticle\":true},{\"category_id\":1,\"hasNewArticle\":false},"
					+ "{\"category_id\":2,\"hasNewArticle\":true}]", script(page, "hubApi.onResponse(\"c1\"").getJSONArray("result").toString());

			// Opening category 2's tab updates its stored time, and the next listing reads false
			// for all three categories.
			bridge(page).invoke("{\"function\":\"onTabBoardCategory\",\"argument\":{\"category_id\":\"2\"}}", "");
			bridge(page).request("{\"object\":\"/account/idp/v1/board/category\",\"method\":\"GET\"}", "c2");
			UnityHost.settle();
			assertEquals("[{\"category_id\":0,\"hasNewArticle\":false},{\"category_id\":1,\"hasNewArticle\":false},"
					+ "{\"category_id\":2,\"hasNewArticle\":false}]", script(page, "hubApi.onResponse(\"c2\"").getJSONArray("result").toString());

			// Even in debug mode the page's token stays out of the device log.
			com.evraren.internal.util.BridetroLog.setDebugMode(true);
			bridge(page).request("{\"object\":\"/account/idp/v1/board/category\",\"method\":\"GET\","
					+ "\"header\":{\"x-profile\":\"v1n\",\"Authorization\":\"t0ken\"}}", "");
			UnityHost.settle();
			// Every log line written while debug mode is on is checked for the Authorization
			// value.
			for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("t0ken"));
		} finally {
			com.evraren.internal.util.BridetroLog.setDebugMode(false);
			HubServer.data.remove("categories");
			HubServer.data.remove("articles");
		}
	}
}
