/*
 * Registers hub routes whose handlers fetch the caller's account with call.account() and keep all
 * state as fields of the account JSONObjects: codes, verified numbers, friend and request lists as
 * arrays of user ids, phone hashes. accounts() walks HubServer.accounts and keeps each distinct
 * account object once, by identity, which the lookups by id, recommend code, nickname and phone
 * hash then scan; failures are thrown as Fail with a code.
 */
package hubstub;

import hubstub.HubServer.Fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hub stand-in's account calls and friends: SMS auth codes, the recommend code rule, old
 * user, recommend codes and rewards, nickname, game friends and their requests, the random user
 * list, and the phone-book friends (registered phone hashes matched with uploaded contact hashes).
 * The SMS gateway is not here: the code "sent" to a number is its last four digits reversed, and
 * the hub prints the text it would send. An account's recommend code is "REC" and its user id.
 */
class FriendsPaths {
	static final int EDITABLE_PHONE_COUNT = 3;

	static void register() {
		HubServer.route(HubServer.idp("/message/sendcode"), call -> {
			JSONObject account = call.account();
			String number = call.args.optString("phone_number").replaceAll("[^0-9]", "");
			if (number.length() < 4) throw new Fail(3001, "invalid phone number");
			if (number.equals(account.optString("verified_phone"))) throw new Fail(721, "already authenticated phone number");
			String code = new StringBuilder(number.substring(number.length() - 4)).reverse().toString();
			account.put("sms_number", number).put("sms_code", code);
			System.out.println("hub: SMS to " + number + ": your auth code is " + code);
			return new JSONObject().put("phone_number", number);
		});
		// 1001 verified; 1002 the account has another number, the change is refused; 1003 the
		// number moves here from another account.
		HubServer.route(HubServer.idp("/message/verifycode"), call -> {
			JSONObject account = call.account();
			String code = account.optString("sms_code", null);
			if (code == null || !code.equals(call.args.optString("sms_code"))) throw new Fail(700, "invalid sms auth code");
			String number = (String) account.remove("sms_number");
			account.remove("sms_code");
			if (account.has("verified_phone")) {
				return new JSONObject().put("successCode", 1002).put("isChangedPhoneNumber", true);
			}
			account.put("verified_phone", number);
			for (JSONObject other : accounts()) {
				if (other != account && number.equals(other.optString("verified_phone"))) {
					other.remove("verified_phone");
					return new JSONObject().put("successCode", 1003)
							.put("message", "the number was moved from " + other.getString("user_id"));
				}
			}
			return new JSONObject().put("successCode", 1001);
		});
		HubServer.route("/get_sms_code_rule", call -> {
			call.account();
			return new JSONObject().put("rule", HubServer.data.optString("sms_code_rule", "recommend code (REC[A-Za-z0-9]+)"));
		});
		HubServer.route(HubServer.idp("/m/auth/olduser"), call -> {
			JSONObject account = call.account();
			boolean old = false;
			for (JSONObject other : accounts()) {
				old |= other != account && other.optString("device_id").equals(call.args.optString("device_id"));
			}
			return new JSONObject().put("user_id", account.getString("user_id")).put("old_user", old);
		});
		// 1001 stored; 1002 a code was stored before and stays.
		HubServer.route(HubServer.idp("/reward/url/invitation"), call -> {
			JSONObject account = call.account();
			JSONObject recommender = byCode(call.args.optString("recommend_code"));
			if (recommender == account) throw new Fail(3001, "own recommend code");
			if (account.has("invited_by")) {
				return new JSONObject().put("successCode", 1002).put("recommender", account.getString("invited_by"));
			}
			account.put("invited_by", recommender.getString("user_id"));
			account.put("utm_source", call.args.optString("utm_source"));
			return new JSONObject().put("successCode", 1001).put("recommender", recommender.getString("user_id"));
		});
		HubServer.route(HubServer.idp("/reward/code"), call -> {
			call.account();
			JSONObject recommender = byCode(call.args.optString("recommend_code"));
			JSONArray joined = new JSONArray();
			for (JSONObject other : accounts()) {
				if (recommender.getString("user_id").equals(other.optString("invited_by"))) joined.put(other.getString("user_id"));
			}
			return new JSONObject().put("recommend_code", call.args.optString("recommend_code"))
					.put("joined", joined).put("reward", joined.length() > 0);
		});
		HubServer.route(HubServer.idp("/modify/nickname"), call -> {
			JSONObject account = call.account();
			String nickname = call.args.optString("nickname").trim();
			if (nickname.isEmpty()) throw new Fail(3001, "empty nickname");
			for (JSONObject other : accounts()) {
				if (other != account && nickname.equals(other.optString("nickname"))) throw new Fail(5101, "nickname in use");
			}
			account.put("nickname", nickname);
			return new JSONObject().put("nickname", nickname);
		});

		HubServer.route(HubServer.idp("/friend"), call -> new JSONObject().put("friends", users(list(call.account(), "friends"))));
		HubServer.route(HubServer.idp("/friend/invite"), call -> {
			JSONObject account = call.account();
			JSONObject other = byId(call.args.optString("user_id"));
			String id = account.getString("user_id");
			if (other == account) throw new Fail(3001, "own user id");
			if (list(account, "friends").contains(other.getString("user_id"))) throw new Fail(5101, "already friends");
			List<String> requests = list(other, "friend_requests");
			if (!requests.contains(id)) other.put("friend_requests", new JSONArray(add(requests, id)));
			return new JSONObject().put("user_id", other.getString("user_id"));
		});
		HubServer.route(HubServer.idp("/friend/invite/list"), call -> new JSONObject().put("requests", users(list(call.account(), "friend_requests"))));
		HubServer.route(HubServer.idp("/friend/accept"), call -> answerRequests(call.account(), call.args.optString("user_ids"), true));
		HubServer.route(HubServer.idp("/friend/refuse"), call -> answerRequests(call.account(), call.args.optString("user_ids"), false));
		HubServer.route(HubServer.idp("/m/test/userlist"), call -> {
			JSONObject account = call.account();
			List<String> ids = new ArrayList<String>();
			for (JSONObject other : accounts()) {
				if (other != account) ids.add(other.getString("user_id"));
			}
			Collections.shuffle(ids);
			return new JSONObject().put("users", users(ids.subList(0, Math.min(10, ids.size()))));
		});

		HubServer.route(HubServer.idp("/friendEx/phone/info"), call -> {
			JSONObject account = call.account();
			return new JSONObject().put("hash_phone_number", account.optString("hash_phone_number"))
					.put("count", EDITABLE_PHONE_COUNT - account.optInt("phone_changes"));
		});
		HubServer.route(HubServer.idp("/friendEx/phone/regist"), call -> {
			JSONObject account = call.account();
			String hash = call.args.optString("hash_phone_number");
			if (hash.isEmpty()) throw new Fail(3001, "no phone number");
			if (!hash.equals(account.optString("hash_phone_number"))) {
				if (account.optInt("phone_changes") >= EDITABLE_PHONE_COUNT) throw new Fail(3200, "phone number can't be changed any more");
				account.put("phone_changes", account.optInt("phone_changes") + 1).put("hash_phone_number", hash);
			}
			return new JSONObject().put("hash_phone_number", hash);
		});
		// POST keeps the uploaded contact hashes; GET answers the accounts registered with one of them.
		HubServer.route(HubServer.idp("/friendEx/phone"), call -> {
			JSONObject account = call.account();
			if (call.method.equals("POST")) {
				JSONArray hashes = call.args.optJSONArray("hash_phone_number");
				account.put("contact_hashes", hashes == null ? new JSONArray() : hashes);
				return new JSONObject().put("count", account.getJSONArray("contact_hashes").length());
			}
			List<String> hashes = list(account, "contact_hashes");
			JSONArray friends = new JSONArray();
			for (JSONObject other : accounts()) {
				if (other != account && hashes.contains(other.optString("hash_phone_number", null))) {
					friends.put(new JSONObject().put("hash_phone_number", other.getString("hash_phone_number"))
							.put("user_id", other.getString("user_id")).put("nick_name", other.getString("nickname")));
				}
			}
			return friends;
		});
	}

	/** Accepts (both become friends) or refuses the account's requests from the given ids. */
	private static JSONObject answerRequests(JSONObject account, String ids, boolean accept) throws Exception {
		List<String> requests = list(account, "friend_requests");
		JSONArray answered = new JSONArray();
		for (String id : ids.split(",")) {
			id = id.trim();
			if (!requests.remove(id)) continue;
			answered.put(id);
			if (accept) {
				JSONObject other = byId(id);
				account.put("friends", new JSONArray(add(list(account, "friends"), id)));
				other.put("friends", new JSONArray(add(list(other, "friends"), account.getString("user_id"))));
			}
		}
		if (answered.length() == 0) throw new Fail(5100, "no friend request from " + ids);
		account.put("friend_requests", new JSONArray(requests));
		return new JSONObject().put(accept ? "accepted" : "refused", answered);
	}

	/** Every account once. */
	private static List<JSONObject> accounts() {
		IdentityHashMap<JSONObject, Boolean> seen = new IdentityHashMap<JSONObject, Boolean>();
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject account : HubServer.accounts.values()) {
			if (seen.put(account, true) == null) all.add(account);
		}
		return all;
	}

	private static JSONObject byId(String userId) throws Fail {
		for (JSONObject account : accounts()) {
			if (account.optString("user_id").equals(userId)) return account;
		}
		throw new Fail(5100, "no user " + userId);
	}

	private static JSONObject byCode(String recommendCode) throws Fail {
		for (JSONObject account : accounts()) {
			if (("REC" + account.optString("user_id")).equals(recommendCode)) return account;
		}
		throw new Fail(5100, "no recommend code " + recommendCode);
	}

	private static List<String> list(JSONObject account, String key) {
		List<String> list = new ArrayList<String>();
		JSONArray array = account.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) list.add(array.optString(i));
		return list;
	}

	private static List<String> add(List<String> list, String id) {
		if (!list.contains(id)) list.add(id);
		return list;
	}

	private static JSONArray users(List<String> ids) throws Exception {
		JSONArray users = new JSONArray();
		for (String id : ids) {
			JSONObject account = byId(id);
			users.put(new JSONObject().put("user_id", id).put("nickname", account.getString("nickname")));
		}
		return users;
	}
}
