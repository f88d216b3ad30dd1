package com.evraren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evraren.internal.DeviceUtils;
import com.evraren.internal.content.Bridge;
import com.evraren.purchase.BridetroPurchaseActivity;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SignInActivity;
import com.unity3d.player.UnityPlayer;

import host.UnityHost;
import hubstub.HubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class GooglePlayGamesTest extends BridgeTestBase {

	private Bridetro bridetro;

	@Before
	public void signOut() {
		bridetro = EvraRenBridge.getBridetro();
		bridetro.GooglePlayGameSignOut();
		SignInActivity.agreed = false;
	}

	/** playGamesLogin with the request id; Google's sign-in screen is answered with the button. */
	private static void playGamesLogin(int requestId, String button) throws Exception {
		call("EvraRenBridge.webApi(\"playGamesLogin\", \"POST\", \"{\\\"requestId\\\":" + requestId + "}\")");
		UnityHost.click(button);
		UnityHost.settle();
	}

	private void signIn() throws Exception {
		playGamesLogin(7, "OK");
	}

	private static String achievement(String id) {
		// An id that was never touched comes out as the text "null", as the signed-out test relies
		// on.
		return String.valueOf(Games.Achievements.state.get(id));
	}

	@Test
	public void playGamesLoginSignsInThroughThePurchaseActivityAndLogsInOnTheHub() throws Exception {
		signIn();
		JSONObject answer = only("Game", "onSuccessPlayGamesLogin");
		assertEquals(7, answer.getLong("requestId"));
		assertEquals(1000, answer.getInt("statusCode"));
		assertEquals(1, answer.getJSONObject("result").getInt("login_type"));

		// The last two started intents are the purchase activity, carrying PURPOSE 2, and
		// SignInActivity, which it starts.
		Intent host = UnityHost.started.get(UnityHost.started.size() - 2);
		assertEquals(BridetroPurchaseActivity.class.getName(), host.getComponent().getClassName());
		assertEquals(SignInActivity.class.getName(),
				UnityHost.started.get(UnityHost.started.size() - 1).getComponent().getClassName());
		assertEquals(2, host.getIntExtra("com.evraren.PURPOSE", 0));
		assertTrue(bridetro.GooglePlayGameIsSignedIn());
		String player = Games.Players.getCurrentPlayerId(bridetro.getGoogleApiClient());
		// The hub account is keyed by the client id from the base setup, "client", plus the player
		// id, and once signed in getUdid returns that player id.
		assertTrue(HubServer.accounts.containsKey("client/googleplaygames:" + player));
		assertEquals(player, new JSONObject(new Bridge(null).invoke("{\"function\":\"getUdid\"}", null))
				.getJSONObject("result").getString("udid"));
	}

	@Test
	public void aCanceledSignInFailsWithTheRequestIdAndFinishesTheHostWithoutAHubLogin() throws Exception {
		// Canceling fails with request id 8 and SE_USER_LOGIN_CANCELED, finishes the host
		// activity, and sends no hub login.
		playGamesLogin(8, "Cancel");
		JSONObject answer = only("Game", "onFailedToPlayGamesLogin");
		assertEquals(8, answer.getLong("requestId"));
		assertEquals(BridetroError.SE_USER_LOGIN_CANCELED, answer.getInt("errorCode"));
		assertTrue(BridetroPurchaseActivity.sActivity.isFinishing());
		assertFalse(bridetro.GooglePlayGameIsSignedIn());
		assertFalse(hubLog().toString(), hubLog().toString().contains("/m/auth/login"));
	}

	@Test
	public void incrementSetStepsAndUnlockChangeTheAchievement() throws Exception {
		signIn();
		// Incrementing by 2 gives 2 steps, and setting 5 and then 3 leaves 5, so setting steps
		// never lowers them; unlocking also reveals the achievement.
		call("EvraRenGoogleBridge.GooglePlayGameAchieveMentsIncrement(\"runner\", 2)");
		assertEquals("steps 2", achievement("runner"));
		call("EvraRenGoogleBridge.GooglePlayGameAchieveMentsSetSteps(\"runner\", 5)");
		assertEquals("steps 5", achievement("runner"));
		call("EvraRenGoogleBridge.GooglePlayGameAchieveMentsSetSteps(\"runner\", 3)");
		assertEquals("steps 5", achievement("runner"));
		call("EvraRenGoogleBridge.GooglePlayGameAchieveMentsUnlock(\"runner\")");
		assertEquals("steps 5, revealed, unlocked", achievement("runner"));
	}

	@Test
	public void revealRevealsTheAchievement() throws Exception {
		signIn();
		call("EvraRenGoogleBridge.GooglePlayGameAchieveMentsReveal(\"secret\")");
		assertEquals("steps 0, revealed", achievement("secret"));
	}

	@Test
	public void showStartsTheAchievementsScreen() throws Exception {
		signIn();
		call("EvraRenGoogleBridge.ShowGooglePlayGameAchieveMents(9001)");
		// The achievements screen is started for a result on the current activity, with the
		// request code from the call, 9001.
		ShadowActivity.IntentForResult shown = shadowOf(UnityPlayer.currentActivity).getNextStartedActivityForResult();
		assertEquals(Games.AchievementsApi.ACTION_SHOW_ACHIEVEMENTS, shown.intent.getAction());
		assertEquals(9001, shown.requestCode);
	}

	@Test
	public void signedOutAchievementsAreDroppedAndStartDoesNotSignIn() throws Exception {
		// Signed out, the unlock is dropped, and neither showing achievements nor
		// googlePlayOnStart starts an activity; getUdid falls back to the device id.
		int started = UnityHost.started.size();
		call("EvraRenGoogleBridge.GooglePlayGameAchieveMentsUnlock(\"dropped\")");
		call("EvraRenGoogleBridge.ShowGooglePlayGameAchieveMents(9001)");
		call("EvraRenBridge.googlePlayOnStart()");
		assertNull(Games.Achievements.state.get("dropped"));
		assertEquals(started, UnityHost.started.size());
		assertFalse(bridetro.GooglePlayGameIsSignedIn());
		assertEquals(DeviceUtils.getPhoneNumJointDevicedId(), new JSONObject(new Bridge(null)
				.invoke("{\"function\":\"getUdid\"}", null)).getJSONObject("result").getString("udid"));
	}

	@Test
	public void onDestroyDisconnectsAndOnStartSignsInAgain() throws Exception {
		signIn();
		messages();
		// After googlePlayOnDestroy disconnects, googlePlayOnStart signs in again without starting
		// any activity or sending a message.
		int started = UnityHost.started.size();
		call("EvraRenBridge.googlePlayOnDestroy()");
		assertFalse(bridetro.GooglePlayGameIsSignedIn());
		call("EvraRenBridge.googlePlayOnStart()");
		assertTrue(bridetro.GooglePlayGameIsSignedIn());
		assertEquals(started, UnityHost.started.size());
		assertTrue(messages().isEmpty());
	}
}
