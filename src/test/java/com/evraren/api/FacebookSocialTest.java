package com.evraren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.facebook.Session;

import facebookstub.FacebookServer;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FacebookSocialTest extends BridgeTestBase {

	/**
	 * A script string literal: the backslash-escaped quotes make it one quoted argument holding a
	 * JSON array of two friends, ids 100002 and 100003, which setSocialFriends receives as text.
	 */
	private static final String TWO_FRIENDS = "\"[{\\\"id\\\": \\\"100002\\\", \\\"name\\\": \\\"Alice Friend\\\"},"
			+ " {\\\"id\\\": \\\"100003\\\", \\\"name\\\": \\\"Bob Friend\\\"}]\"";

	/** The Facebook session and the SharedUtil cache are static state, which outlives a test. */
	@Before
	public void noFacebookSessionNorCache() {
		Session.setActiveSession(null);
		// These keys hold the cached facebook friend list and its update time; a later test shows
		// that dropping only the time makes the cache count as present but not valid.
		EvraRenBridge.mBridetro.getSharedUtil().remove("Friend_facebook");
		EvraRenBridge.mBridetro.getSharedUtil().remove("SocialFriendListUpdatedAt_facebook");
	}

	/**
	 * Drops the login message so that a test's next messages() holds only what its own calls sent.
	 */
	private static void facebookLogin() throws Exception {
		call("EvraRenBridge.initAndLogin(\"Fb\")");
		messages();
	}

	@Test
	public void initAndLoginOpensTheSessionThroughTheLoginDialog() throws Exception {
		assertEquals("false", call("EvraRenBridge.isLoggedIn()"));
		call("EvraRenBridge.initAndLogin(\"Fb\")");
		String login = messages().get(0);
		assertTrue(login, login.startsWith("UnitySendMessage(Fb, onFacebookLogin, {\"access_token\":\""));
		assertEquals("true", call("EvraRenBridge.isLoggedIn()"));
		synchronized (FacebookServer.class) {
			assertTrue(FacebookServer.log.contains("GET /dialog/oauth"));
		}
	}

	@Test
	public void getFacebookFriendListSendsTheTwoFriends() throws Exception {
		facebookLogin();
		call("EvraRenBridge.getFacebookFriendList()");
		assertEquals(Arrays.asList("UnitySendMessage(Fb, onGetFacebookFriendList, {\"data\":["
				+ "{\"id\":\"100002\",\"name\":\"Alice Friend\"},{\"id\":\"100003\",\"name\":\"Bob Friend\"}]})"), messages());
	}

	@Test
	public void fbLogoutClosesTheSessionAndReports() throws Exception {
		facebookLogin();
		call("EvraRenBridge.FBLogout(\"\")");
		// The logout report carries an empty JSON object, and isLoggedIn answers false afterwards.
		assertEquals(Arrays.asList("UnitySendMessage(Fb, onFacebookLogout, {})"), messages());
		assertEquals("false", call("EvraRenBridge.isLoggedIn()"));
	}

	@Test
	public void appRequestSendsToTheFriendAndReportsErrors() throws Exception {
		facebookLogin();
		// Four cases in turn: unparsable params give a parse error that quotes the input, a
		// request with a "to" is sent, a request without one ends as canceled, and any request
		// after logout is refused.
		call("EvraRenBridge.AppRequest(\"not json\")");
		assertEquals(Arrays.asList("UnitySendMessage(Fb, onAppRequest, {\"errorMessage\":\"couldn't parse params: not json\"})"),
				messages());

		call("EvraRenBridge.AppRequest(\"{\\\"message\\\": \\\"Join\\\", \\\"to\\\": \\\"100003\\\"}\")");
		String sent = messages().get(0);
		assertTrue(sent, sent.contains("\"to[0]\":\"100003\""));
		synchronized (FacebookServer.class) {
			assertTrue(sent, sent.contains("\"request\":\"" + FacebookServer.requests.keySet().toArray()[FacebookServer.requests.size() - 1]));
		}
		call("EvraRenBridge.AppRequest(\"{\\\"message\\\": \\\"Join\\\"}\")");
		assertEquals(Arrays.asList("UnitySendMessage(Fb, onAppRequest, {\"errorMessage\":\"request canceled\"})"), messages());

		call("EvraRenBridge.FBLogout(\"\")");
		messages();
		// Even the parsable empty params "{}" fail once logged out, with facebook not loggedin.
		call("EvraRenBridge.AppRequest(\"{}\")");
		assertEquals(Arrays.asList("UnitySendMessage(Fb, onAppRequest, {\"errorMessage\":\"facebook not loggedin\"})"), messages());
	}

	@Test
	public void registSocailIdReachesTheHub() throws Exception {
		facebookLogin();
		// Without a hub login the call fails with statusCode 3000; after EvraRenBridge.login() the
		// same call succeeds with 1000 and reaches the hub as a POST on the friend/social route.
		call("EvraRenBridge.registSocailId(\"facebook\", \"100001\")");
		String failed = messages().get(0);
		assertTrue(failed, failed.startsWith("UnitySendMessage(Fb, onFailedToRegistSocialId, ") && failed.contains("\"statusCode\":3000"));

		call("EvraRenBridge.login()");
		messages();
		call("EvraRenBridge.registSocailId(\"facebook\", \"100001\")");
		assertEquals(Arrays.asList("UnitySendMessage(Fb, onRegistSocialId, {\"error\":1000,\"result\":"
				+ "{\"social_type\":\"facebook\",\"social_id\":\"100001\"},\"statusCode\":1000})"), messages());
		assertTrue(hubLog().contains("POST /account/idp/v1/friend/social"));
	}

	@Test
	public void setSocialFriendsSyncsAndFillsTheCache() throws Exception {
		facebookLogin();
		call("EvraRenBridge.login()");
		messages();
		// With both cache keys removed in @Before, both checks answer false before the sync.
		assertEquals("false", call("EvraRenBridge.hasFBFriendsCache()"));
		assertEquals("false", call("EvraRenBridge.isValidFBFriendsCache()"));
		call("EvraRenBridge.setSocialFriends(" + TWO_FRIENDS + ")");
		String synced = messages().get(0);
		// Syncing two friends reports friend_count 2, reaches the hub as a PUT, and fills the
		// cache, so both checks then answer true.
		assertTrue(synced, synced.startsWith("UnitySendMessage(Fb, onSetSocialFriends, ") && synced.contains("\"friend_count\":2"));
		assertTrue(hubLog().contains("PUT /account/idp/v1/friend/social"));
		assertEquals("true", call("EvraRenBridge.hasFBFriendsCache()"));
		assertEquals("true", call("EvraRenBridge.isValidFBFriendsCache()"));
		// removeFriendsCache clears enough that both checks go back to false.
		EvraRenBridge.mBridetro.getSharedUtil().removeFriendsCache();
		assertEquals("false", call("EvraRenBridge.hasFBFriendsCache()"));
		assertEquals("false", call("EvraRenBridge.isValidFBFriendsCache()"));
	}

	@Test
	public void friendsCacheWithoutAFreshTimeIsStaleAndBadJsonSyncsNothing() throws Exception {
		// No Facebook login is made here; the malformed list never reaches the hub, since no
		// /friend/social route shows up in its log.
		call("EvraRenBridge.login()");
		call("EvraRenBridge.setSocialFriends(\"not json\")");
		assertFalse(hubLog().toString(), hubLog().toString().contains("/friend/social"));

		SharedUtil cache = EvraRenBridge.mBridetro.getSharedUtil();
		// An empty array is stored and then its update time removed: hasFBFriendsCache looks only
		// for the list, while isValidFBFriendsCache also needs the time.
		cache.putSocialFriendsCache("facebook", new JSONArray());
		cache.remove("SocialFriendListUpdatedAt_facebook");
		assertEquals("true", call("EvraRenBridge.hasFBFriendsCache()"));
		assertEquals("false", call("EvraRenBridge.isValidFBFriendsCache()"));
	}

	@Test
	public void fbActiveAppPublishesTheAppToFacebook() throws Exception {
		call("EvraRenBridge.fbActiveApp(\"100000000000042\")");
		String install = "{\"app\":\"100000000000042\",\"event\":\"MOBILE_APP_INSTALL\"}";
		String events = "";
		for (int i = 0; i < 100 && !events.contains(install); i++) {
			Thread.sleep(100);
			synchronized (FacebookServer.class) {
				events = FacebookServer.activities.toString();
			}
		}
		assertTrue(events, events.contains(install));
	}

	@Test
	public void isAvailableKakaoAnswersWhetherAnAppTakesTheLink() throws Exception {
		// No activity resolves kakaolink yet, so after the invite attempt isAvailableKakao still
		// answers false.
		call("EvraRenBridge.inviteByKakao(\"Play\", \"https://example.com/game\")");
		assertEquals("false", call("EvraRenBridge.isAvailableKakao()"));

		ResolveInfo kakao = new ResolveInfo();
		kakao.activityInfo = new android.content.pm.ActivityInfo();
		kakao.activityInfo.packageName = "com.kakao.talk";
		kakao.activityInfo.name = "com.kakao.talk.Link";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("kakaolink://sendurl")), kakao);
		assertEquals("true", call("EvraRenBridge.isAvailableKakao()"));
	}
}
