package hubstub;

import org.json.JSONObject;

/**
 * The hub stand-in's account paths: login (a guest account per client and device, or per
 * external id), token refresh, logout, leave, user info, and the system popup check.
 */
class AccountPaths {
	static void register() {
		HubServer.route(HubServer.idp("/m/auth/login"), call -> {
			String clientId = HubServer.clientId(call);
			String externalType = call.args.optString("external_type", null);
			String key = clientId + "/" + (externalType == null
					? "device:" + call.args.optString("device_id")
					: externalType + ":" + call.args.optString("external_id"));
			JSONObject account = HubServer.accounts.get(key);
			if (account == null) {
				account = HubServer.newAccount(clientId, call.args.optString("device_id"));
				account.put("login_type", externalType == null ? 0 : 1);
				HubServer.accounts.put(key, account);
			}
			JSONObject result = HubServer.issueTokens(account);
			result.put("user_id", account.getString("user_id"));
			result.put("nickname", account.getString("nickname"));
			result.put("login_type", account.getInt("login_type"));
			return result;
		});
		HubServer.route(HubServer.idp("/auth/refresh"), call -> {
			JSONObject account = HubServer.refreshTokens.get(call.args.optString("refresh_token"));
			if (account == null) throw new HubServer.Fail(3400, "invalid refresh token");
			return HubServer.issueTokens(account);
		});
		// A guest (login type 0) is told to check its id on logout: logout_type 350.
		HubServer.route(HubServer.idp("/auth/logout"), call -> {
			JSONObject account = call.account();
			HubServer.issueTokens(account);
			return new JSONObject().put("logout_type", account.getInt("login_type") == 0 ? 350 : 0);
		});
		HubServer.route(HubServer.idp("/leave"), call -> {
			JSONObject account = call.account();
			HubServer.accounts.values().removeIf(a -> a == account);
			HubServer.tokens.values().removeIf(a -> a == account);
			return new JSONObject().put("user_id", account.getString("user_id"));
		});
		HubServer.route(HubServer.idp("/modify/userinfo"), call -> {
			JSONObject account = call.account();
			return new JSONObject().put("user_id", account.getString("user_id"))
					.put("nickname", account.getString("nickname"));
		});
		// The system popup of the start data ("system_popup"), shown while it is there.
		HubServer.route(HubServer.idp("/popup/system"), call -> {
			HubServer.clientId(call);
			JSONObject popup = HubServer.data.optJSONObject("system_popup");
			return popup == null ? new JSONObject().put("system_popup_id", 0) : popup;
		});
	}
}
