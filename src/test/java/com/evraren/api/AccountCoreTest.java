/*
 * Drives the account side of the Unity bridge through string calls, and checks the messages sent
 * to the game object together with the requests logged by the hub server. The tests cover
 * initialising per store, login, logout and unregistering, token refresh on expiry, failure
 * without a token, and the language, stage and session settings. A bare messages() call is used to
 * discard earlier messages before the step under check.
 */
package com.evraren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.evraren.internal.BridetroAppInfoClass;
import com.evraren.internal.request.RequestHandler;

import host.UnityHost;
import hubstub.HubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class AccountCoreTest extends BridgeTestBase {

	/**
	 * The request that initialize sends to check for a system popup; its presence in the hub log
	 * shows whether the check ran.
	 */
	private static final String POPUP_CHECK = "POST /account/idp/v1/popup/system";

	@Test
	public void initializeOnGoogleChecksTheSystemPopupAndReports() throws Exception {
		call("EvraRenBridge.initialize(\"Game\", \"client\", \"secret\", \"GOOGLE\", \"1.0.0\", false)");
		assertEquals(Arrays.asList("UnitySendMessage(Game, onInitialized, )"), messages());
		// The popup check is expected for GOOGLE, and the next test expects it not to run for
		// T_STORE.
		assertTrue(hubLog().contains(POPUP_CHECK));
		assertTrue(call("EvraRenBridge.isConnectedToGameObject()").equals("true"));
	}

	@Test
	public void initializeMapsTheStoreAndChecksNoPopupElsewhere() throws Exception {
		call("EvraRenBridge.initialize(\"Game\", \"client\", \"secret\", \"T_STORE\", \"1.0.0\", false)");
		// T_STORE maps to tStore, and an unknown store name falls back to googleplaystore.
		assertEquals("tStore", BridetroAppInfoClass.getInstance().getStoreType());
		assertFalse(hubLog().contains(POPUP_CHECK));
		call("EvraRenBridge.initialize(\"Game\", \"client\", \"secret\", \"NO_SUCH_STORE\", \"1.0.0\", false)");
		assertEquals("googleplaystore", BridetroAppInfoClass.getInstance().getStoreType());
	}

	@Test
	public void initializeWithATokenLogsIn() throws Exception {
		// Logging in first stores a token, so the later initialize is expected to log in by itself
		// and send onSuccessLogin.
		call("EvraRenBridge.login()");
		messages();
		call("EvraRenBridge.initialize(\"Game\", \"client\", \"secret\", \"N_STORE\", \"1.0.0\", false)");
		assertEquals(Arrays.asList("UnitySendMessage(Game, onSuccessLogin, )"), messages());
	}

	@Test
	public void loginKeepsTheTokenAndTheGuest() throws Exception {
		assertEquals("false", call("EvraRenBridge.hasToken()"));
		call("EvraRenBridge.login()");
		assertEquals(Arrays.asList("UnitySendMessage(Game, onSuccessLogin, )"), messages());
		assertEquals("true", call("EvraRenBridge.hasToken()"));
		String token = call("EvraRenBridge.getAccessToken()");
		assertTrue(HubServer.tokens.containsKey(token));
		assertEquals(HubServer.tokens.get(token).getString("nickname"), call("EvraRenBridge.getGuestNickName()"));
		// A guest login reports login type 0.
		assertEquals("0", call("EvraRenBridge.getLoginType()"));
	}

	@Test
	public void logoutMapsTheHubStatusToItsMessage() throws Exception {
		// Logging out with no token is expected to fail, with errorCode 3000 inside the JSON
		// argument.
		call("EvraRenBridge.logout()");
		String failed = messages().get(0);
		assertTrue(failed, failed.startsWith("UnitySendMessage(Game, onFailedToLogout, "));
		assertTrue(failed, failed.contains("\"errorCode\":3000"));

		call("EvraRenBridge.login()");
		call("EvraRenBridge.logout()");
		// Index 1 skips the login's message. With the default login type the logout sends
		// onSuccessLogoutAndCheckId, and with login_type 1 set on the hub's token it sends
		// onSuccessLogoutAndCheckIPId.
		assertEquals("UnitySendMessage(Game, onSuccessLogoutAndCheckId, )", messages().get(1));
		assertEquals("false", call("EvraRenBridge.hasToken()"));

		call("EvraRenBridge.login()");
		HubServer.tokens.get(call("EvraRenBridge.getAccessToken()")).put("login_type", 1);
		call("EvraRenBridge.logout()");
		assertEquals("UnitySendMessage(Game, onSuccessLogoutAndCheckIPId, )", messages().get(1));
	}

	@Test
	public void unRegisterDeletesTheAccount() throws Exception {
		call("EvraRenBridge.login()");
		String token = call("EvraRenBridge.getAccessToken()");
		String userId = HubServer.tokens.get(token).getString("user_id");
		messages();
		call("EvraRenBridge.unRegister()");
		assertEquals(Collections.singletonList("UnitySendMessage(Game, onSuccessUnRegister, {\"user_id\":\"" + userId + "\"})"), messages());
		assertEquals("false", call("EvraRenBridge.hasToken()"));
		call("EvraRenBridge.login()");
		// After unregistering, a new login gets a different user id, which shows the account was
		// removed and not just logged out.
		assertNotEquals(userId, HubServer.tokens.get(call("EvraRenBridge.getAccessToken()")).getString("user_id"));
	}

	@Test
	public void anExpiredTokenIsRefreshedOnceAndTheRequestSentAgain() throws Exception {
		call("EvraRenBridge.login()");
		String token = call("EvraRenBridge.getAccessToken()");
		// Marking the token expired makes the next request fail at the hub. The bridge is expected
		// to refresh the token and resend, delivering one onLocalUser and a new token.
		HubServer.expired.add(token);
		messages();
		call("EvraRenBridge.localUser()");
		String answer = messages().get(0);
		assertTrue(answer, answer.startsWith("UnitySendMessage(Game, onLocalUser, "));
		assertNotEquals(token, call("EvraRenBridge.getAccessToken()"));

		HubServer.expired.add(call("EvraRenBridge.getAccessToken()"));
		// With the refresh tokens cleared the refresh itself fails, and still exactly one message
		// reaches the game.
		HubServer.refreshTokens.clear();
		call("EvraRenBridge.localUser()");
		assertEquals(1, messages().size());
	}

	@Test
	public void aRequestStillRefusedAfterARefreshIsSentAgainOnlyOnce() throws Exception {
		call("EvraRenBridge.login()");
		// This route refuses every call with 3401, so the resend after the refresh is refused too.
		HubServer.route(HubServer.idp("/still/expired"), c -> {
			throw new HubServer.Fail(3401, "expired token");
		});
		final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
		JSONObject request = new JSONObject().put("method", "POST")
				.put("object", System.getProperty("evraren.hub") + HubServer.idp("/still/expired"));
		// Sent straight through RequestHandler instead of through the bridge; the listener keeps
		// only the bodies.
		RequestHandler.getInstance().request(true, request, (object, id, status, body) -> answers.add(body));
		UnityHost.settle();
		// One answer carrying error 3401 is expected, and two POSTs in the hub log: the first
		// attempt and a single resend.
		assertEquals(1, answers.size());
		assertEquals(3401, new JSONObject(answers.get(0)).getInt("error"));
		assertEquals(2, Collections.frequency(hubLog(), "POST " + HubServer.idp("/still/expired")));
	}

	@Test
	public void aRequestWithoutATokenFailsAtOnceWith3000() throws Exception {
		call("EvraRenBridge.localUser()");
		// The regex strips the UnitySendMessage wrapper and leaves the JSON argument.
		JSONObject failed = new JSONObject(messages().get(0).replaceFirst("^UnitySendMessage\\(Game, onFailedToLocalUser, (.*)\\)$", "$1"));
		assertEquals(3000, failed.getInt("statusCode"));
		// An empty hub log shows the request failed before anything was sent.
		assertTrue(hubLog().toString(), hubLog().isEmpty());
	}

	@Test
	public void languageStageAndSession() throws Exception {
		call("EvraRenBridge.setLanguage(\"ko\")");
		assertEquals("ko", call("EvraRenBridge.getLanguage()"));
		assertEquals("US", call("EvraRenBridge.getCountry()"));
		assertEquals("true", call("EvraRenBridge.setStage(3)"));
		// A negative stage is refused and leaves the earlier stage 3 in place.
		assertEquals("false", call("EvraRenBridge.setStage(-1)"));
		assertEquals("3", call("EvraRenBridge.getStage()"));
		call("EvraRenBridge.setDebugMode(true)");
		assertTrue(BridetroManager.getDebugLog());
		String arch = System.getProperty("os.arch");
		try {
			// os.arch is switched per case: with amd64 and no login the session is invalid, and
			// with aarch64 after a login it is valid.
			System.setProperty("os.arch", "amd64");
			call("EvraRenBridge.isValidSession()");
			assertEquals(Arrays.asList("UnitySendMessage(Game, onInvalidSession, )"), messages());
			System.setProperty("os.arch", "aarch64");
			call("EvraRenBridge.login()");
			messages();
			call("EvraRenBridge.isValidSession()");
			assertEquals(Arrays.asList("UnitySendMessage(Game, onSuccessIsValidSession, )"), messages());
		} finally {
			// Restoring os.arch keeps the change from reaching later tests.
			System.setProperty("os.arch", arch);
		}
	}
}
