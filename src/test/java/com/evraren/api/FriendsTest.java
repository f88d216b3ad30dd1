package com.evraren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.evraren.internal.BridetroUserInfoClass;
import com.evraren.internal.DeviceUtils;
import com.evraren.internal.friends.AddressDbOpenHelper;
import com.evraren.internal.friends.BridetroContacts;
import com.unity3d.player.UnityPlayer;

import devicestub.DeviceProvider;
import host.UnityHost;
import hubstub.HubServer;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class FriendsTest extends BridgeTestBase {
	/** Logs in the account of an external id and returns its user id. */
	private static String login(String externalId) throws Exception {
		// The "test" login's message is consumed by next(), and the user id is read from the hub's
		// token table, keyed by the access token the bridge now holds.
		call("EvraRenBridge.externalLogin(\"test\", \"" + externalId + "\")");
		next();
		return HubServer.tokens.get(call("EvraRenBridge.getAccessToken()")).getString("user_id");
	}

	/** Logs in a new account and returns its user id. */
	private static String newAccount() throws Exception {
		return login("friends-" + System.nanoTime());
	}

	/** Waits for the next Unity message: "method payload". */
	private static String next() throws Exception {
		// Settles up to 20 times until a message is waiting. It then keeps the first message and,
		// because messages() clears the list, drops any later ones. The regex turns
		// "UnitySendMessage(Game, onSuccessVerifySmsCode, )" into "onSuccessVerifySmsCode " with
		// an empty payload; a message to another object does not match and comes back whole.
		for (int i = 0; i < 20 && UnityPlayer.messages.isEmpty(); i++) UnityHost.settle();
		return messages().get(0).replaceFirst("^UnitySendMessage\\(Game, (\\w+), (.*)\\)$", "$1 $2");
	}

	private static JSONObject json(String message) throws Exception {
		// The method name is word characters only, so the payload is everything after the first
		// space.
		return new JSONObject(message.substring(message.indexOf(' ') + 1));
	}

	@Test
	public void smsCodeVerifiesOnceAndAVerifiedNumberIsRefused() throws Exception {
		newAccount();
		call("EvraRenBridge.getSmsAuthCode(\"010-2345-1234\")");
		assertTrue(next().startsWith("onGetSmsAuthCode "));
		// A wrong code gets 700 with the hub's message; the right code succeeds once, and sending
		// it again is refused with 700.
		call("EvraRenBridge.verifySmsCode(\"1234\")");
		JSONObject wrong = json(next());
		assertEquals(700, wrong.getInt("errorCode"));
		assertEquals("verifySmsCode Request failed : Invaild Sms auth code.", wrong.getString("errorMsg"));
		call("EvraRenBridge.verifySmsCode(\"4321\")");
		assertEquals("onSuccessVerifySmsCode ", next());
		call("EvraRenBridge.verifySmsCode(\"4321\")");
		assertEquals(700, json(next()).getInt("errorCode"));
		// The same number without dashes is refused with 721, so once the number is verified the
		// dashed and plain forms count as the same.
		call("EvraRenBridge.getSmsAuthCode(\"01023451234\")");
		String refused = next();
		assertTrue(refused, refused.startsWith("onFailedToGetSmsAuthCode ") && json(refused).getInt("statusCode") == 721);
	}

	@Test
	public void verifyTellsARefusedChangeAndANumberMovedFromAnotherAccount() throws Exception {
		newAccount();
		call("EvraRenBridge.getSmsAuthCode(\"010-5555-0001\")");
		call("EvraRenBridge.verifySmsCode(\"1000\")");
		call("EvraRenBridge.getSmsAuthCode(\"010-5555-0002\")");
		call("EvraRenBridge.verifySmsCode(\"2000\")");
		// The four calls send four messages; index 3 answers the second verify, refusing the
		// change of this account's number with successCode 1002.
		List<String> sent = messages();
		assertEquals("UnitySendMessage(Game, onRefuseChangedPhoneNumber, {\"successCode\":1002,\"isChangedPhoneNumber\":true})", sent.get(3));

		newAccount();
		call("EvraRenBridge.getSmsAuthCode(\"010-5555-0001\")");
		// A second account verifying the number the first one holds gets successCode 1003 with
		// push, in the second message of its pair.
		call("EvraRenBridge.verifySmsCode(\"1000\")");
		String moved = messages().get(1);
		assertTrue(moved, moved.startsWith("UnitySendMessage(Game, onSuccessVerifySmsCodeWithPush, {\"successCode\":1003,"));
	}

	@Test
	public void recommendCodeFromTheInboxIsStoredAndRewarded() throws Exception {
		String recommender = newAccount();
		String joiner = newAccount();
		call("EvraRenBridge.getRecommendCodeFromSMSMMS()");
		// Before any sms provider is registered, reading the inbox fails with 760.
		assertEquals(760, json(next()).getInt("errorCode"));

		// Registers DeviceProvider under the "sms" authority; only the first row holds a code,
		// "REC" plus the recommender's user id, and that is the code reported.
		Robolectric.setupContentProvider(DeviceProvider.class, "sms");
		DeviceProvider.sms.clear();
		DeviceProvider.sms.add(new String[] { "01000000000", "Play with me! recommend code REC" + recommender });
		DeviceProvider.sms.add(new String[] { "01000000001", "no code here" });
		call("EvraRenBridge.getRecommendCodeFromSMSMMS()");
		assertEquals("onSuccessGetRecommendCodeFromSMSMMS {\"isExistRecommendCode\":true,\"recommendCode\":\"REC" + recommender + "\"}", next());

		// storeLinkUrlEx answers 1001, and storeLinkUrl for the same code answers 1002; the reward
		// query then lists the joiner, which is the logged-in account because it was created last.
		call("EvraRenBridge.storeLinkUrlEx(\"REC" + recommender + "\", \"sms\", \"invite\", \"\", \"\", \"spring\")");
		assertEquals("onSuccessStoreLinkUrlEx {\"statusCode\":1001}", next());
		call("EvraRenBridge.storeLinkUrl(\"REC" + recommender + "\")");
		assertEquals(1002, json(next()).getJSONObject("result").getInt("successCode"));
		call("EvraRenBridge.queryUserForReward(\"REC" + recommender + "\")");
		String reward = next();
		assertTrue(reward, reward.startsWith("onSuccessQueryUserForReward "));
		assertEquals("[\"" + joiner + "\"]", json(reward).getJSONObject("result").getJSONArray("joined").toString());
	}

	@Test
	public void oldUserNicknameAndWebApi() throws Exception {
		call("EvraRenBridge.login()");
		newAccount();
		// oldUser succeeds with an empty payload and reaches the hub's olduser route.
		call("EvraRenBridge.oldUser()");
		assertEquals("onSuccessOldUser ", next());
		assertTrue(hubLog().contains("POST /account/idp/v1/m/auth/olduser"));

		// The nickname is unique per run; a second account asking for it is refused with 5101.
		String nickname = "Nick" + System.nanoTime();
		call("EvraRenBridge.modifyNickName(\"" + nickname + "\")");
		assertEquals("onModifyNickName ", next());
		assertEquals(nickname, call("EvraRenBridge.getGuestNickName()"));
		newAccount();
		call("EvraRenBridge.modifyNickName(\"" + nickname + "\")");
		JSONObject taken = json(next());
		assertEquals(5101, taken.getInt("errorCode"));

		// webApi takes a path, an HTTP method and JSON params, and the requestId 7 in the params
		// comes back in the answer with statusCode 1000.
		call("EvraRenBridge.webApi(\"/account/idp/v1/modify/userinfo\", \"GET\", \"{\\\"requestId\\\": 7}\")");
		JSONObject answer = json(next());
		assertEquals(7, answer.getInt("requestId"));
		assertEquals(1000, answer.getInt("statusCode"));
	}

	@Test
	public void twoAccountsBecomeFriendsAndTheListIsCached() throws Exception {
		// Logging in again with the same external id returns to the first account, as the later
		// login(a) relies on.
		String a = "a" + System.nanoTime();
		String first = login(a);
		String second = newAccount();
		call("EvraRenBridge.randomGameUserList()");
		String users = next();
		// The random list sent to the second account leaves that account out.
		assertTrue(users, users.startsWith("onRandomGameUserList ") && !users.contains("\"" + second + "\""));
		String userList = HubServer.idp("/m/test/userlist");
		// Saves the hub's own handler for the user-list route via reflection, then swaps in one
		// that throws: the bridge reports statusCode 600, and the finally block restores the
		// handler for later calls.
		HubServer.Handler list = ReflectionHelpers.<Map<String, HubServer.Handler>>getStaticField(HubServer.class, "routes").get(userList);
		HubServer.route(userList, c -> {
			throw new Exception("hub down");
		});
		try {
			call("EvraRenBridge.randomGameUserList()");
			assertEquals(600, json(next()).getInt("statusCode"));
		} finally {
			HubServer.route(userList, list);
		}
		// The second account asks the first for friendship; the first then sees the request, is
		// refused with errorCode 5100 for an unknown user, and accepts the second.
		call("EvraRenBridge.requestGameFriend(\"" + first + "\")");
		assertTrue(next().startsWith("onSuccessRequestGameFriend "));

		login(a);
		call("EvraRenBridge.getFriendRequestList()");
		assertEquals(second, json(next()).getJSONObject("result").getJSONArray("requests").getJSONObject(0).getString("user_id"));
		call("EvraRenBridge.refuseFriend(\"nobody\")");
		String refused = next();
		assertTrue(refused, refused.startsWith("onFailedRefuseFriend {\"result\":{") && refused.contains("\"errorCode\":5100"));
		call("EvraRenBridge.acceptFriend(\"" + second + "\")");
		assertTrue(next().startsWith("onSuccessAcceptFriend "));
		call("EvraRenBridge.friends()");
		String friends = next();
		assertTrue(friends, friends.startsWith("onSuccessFriends "));
		assertEquals(200, json(friends).getInt("statusCode"));
		assertEquals(second, json(friends).getJSONObject("result").getJSONArray("friends").getJSONObject(0).getString("user_id"));
		// The friends payload is stored verbatim in the BridetroShared preferences under
		// PREF_FRIENDS.
		assertEquals(friends.substring(friends.indexOf(' ') + 1), RuntimeEnvironment.getApplication()
				.getSharedPreferences("BridetroShared", Context.MODE_PRIVATE).getString(Constants.PREF_FRIENDS, null));

		// After acceptance the request no longer appears in the list.
		call("EvraRenBridge.getFriendRequestList()");
		assertEquals(0, json(next()).getJSONObject("result").getJSONArray("requests").length());
	}

	@Test
	public void phoneBookFriendsMatchRegisteredHashesAndAreUploadedOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Four contacts; Eve's 010-1234-5678 is among the numbers koreanNumberFilter shows as
		// invalid, and she is missing from the friendsEx answer below.
		Robolectric.setupContentProvider(DeviceProvider.class, "com.android.contacts");
		DeviceProvider.contacts.clear();
		DeviceProvider.contacts.add(new String[] { "Alice", "010-2345-6789", "alice@example.com" });
		DeviceProvider.contacts.add(new String[] { "Carol", "010-3456-7890", null });
		DeviceProvider.contacts.add(new String[] { "Dave", "010-4567-8901", null });
		DeviceProvider.contacts.add(new String[] { "Eve", "010-1234-5678", null });
		BridetroUserInfoClass.getInstance().setCountry("kr");
		String alice = newAccount();
		// Alice's account registers her number with country kr; the stored hash is the MD5 of the
		// digits only, 01023456789.
		call("EvraRenBridge.registPhoneNumber(\"010-2345-6789\")");
		assertEquals("onSuccessRegistPhoneNumber {\"result\":{\"count\":3},\"statusCode\":1000}", next());
		call("EvraRenBridge.queryRegistedPhoneInfo()");
		JSONObject info = json(next()).getJSONObject("result");
		assertEquals(DeviceUtils.getMD5HashValue("01023456789"), info.getString("hash_phone_number"));
		assertEquals(2, info.getInt("editable_count"));
		assertFalse(info.getBoolean("changed_phone_number"));

		// Grants the phone permissions and sets a line number on the telephony shadow before
		// DeviceUtils.initialize runs; the finally block clears the number and initializes again
		// so later tests see none.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setLine1Number("010-9876-5432");
		try {
			DeviceUtils.initialize(app);
			AddressDbOpenHelper.getInstance(app).close();
			newAccount();
			// The hub log is cleared so the frequencies below count only this call's uploads: each
			// phone route is posted exactly once.
			HubServer.log.clear();
			call("EvraRenBridge.getFriendsEx()");
			// Alice matches as a friend, with her contact name and her hub nickname; Carol and
			// Dave come back as plain contacts with the dashes stripped from their numbers.
			assertEquals("onSuccessFriendsEx {\"result\":{\"friends\":[{\"user_id\":\"" + alice + "\",\"name\":\"Alice\",\"nick_name\":\""
					+ HubServer.accounts.values().stream().filter(a -> a.optString("user_id").equals(alice)).findFirst().get().getString("nickname")
					+ "\"}],\"contact_list\":[{\"name\":\"Carol\",\"phone_number\":\"01034567890\"},{\"name\":\"Dave\",\"phone_number\":\"01045678901\"}]},\"statusCode\":200}", next());
			assertEquals(1, Collections.frequency(hubLog(), "POST /account/idp/v1/friendEx/phone/regist"));
			assertEquals(1, Collections.frequency(hubLog(), "POST /account/idp/v1/friendEx/phone"));
		} finally {
			shadowOf(telephony).setLine1Number(null);
			DeviceUtils.initialize(app);
		}
	}

	@Test
	public void koreanNumberFilter() {
		BridetroContacts contacts = BridetroContacts.getInstance(RuntimeEnvironment.getApplication());
		// Accepted forms here are 11 digits with 010, 10 digits with 016, and the +82 and 82
		// prefixes; the rejected ones include a 10-digit 010 number, an 02 landline, a US number,
		// a short number and the 1234 and all-2 patterns.
		for (String valid : new String[] { "01023456789", "0162345678", "+821023456789", "821923456789" }) {
			assertFalse(valid, contacts.isInvalidPhoneNumber(valid));
		}
		for (String invalid : new String[] { "0102345678", "01012345678", "01022222222", "0212345678", "+15551234567", "010234" }) {
			assertTrue(invalid, contacts.isInvalidPhoneNumber(invalid));
		}
	}

	@Test
	public void smsIsSentThroughTheSmsManager() throws Exception {
		// sendSms reports the number as given, dashes included; inviteBySms goes through
		// SmsManager, whose shadow keeps the last message sent, and an empty number fails with
		// 903.
		call("EvraRenBridge.sendSms(\"010-3456-7890\", \"Join me!\")");
		assertEquals("onSendSms {\"result\":{\"phone_number\":\"010-3456-7890\"},\"statusCode\":1000}", next());
		call("EvraRenBridge.inviteBySms(\"010-4567-8901\", \"Join with REC1\")");
		assertTrue(next().startsWith("onInviteBySms "));
		assertEquals("010-4567-8901", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Join with REC1", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		call("EvraRenBridge.sendSms(\"\", \"Join me!\")");
		String failed = next();
		assertTrue(failed, failed.startsWith("onFailedToSendSms ") && json(failed).getInt("statusCode") == 903);
	}
}
