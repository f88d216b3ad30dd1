package hubstub;

import facebookstub.FacebookServer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hub stand-in's social paths: an account registers its id at a social service (POST), and
 * a friend list of that service is synced (PUT): the answer names the friends whose ids an account
 * has registered. Also starts the Facebook stand-in that these ids come from.
 */
class SocialPaths {
	static void register() throws Exception {
		FacebookServer.start();
		HubServer.route(HubServer.idp("/friend/social"), call -> {
			JSONObject account = call.account();
			String type = call.args.optString("social_type");
			if (type.isEmpty()) throw new HubServer.Fail(3002, "social_type missing");
			if (call.method.equals("POST")) {
				String id = call.args.optString("social_id");
				if (id.isEmpty()) throw new HubServer.Fail(3002, "social_id missing");
				account.put("social_" + type, id);
				return new JSONObject().put("social_type", type).put("social_id", id);
			}
			JSONArray friends = call.args.optJSONArray("friends");
			if (friends == null) throw new HubServer.Fail(3002, "friends missing");
			JSONArray players = new JSONArray();
			for (int i = 0; i < friends.length(); i++) {
				String id = friends.getJSONObject(i).optString("id");
				for (JSONObject other : HubServer.accounts.values()) {
					if (other != account && id.equals(other.optString("social_" + type, null))) {
						players.put(new JSONObject().put("social_id", id).put("user_id", other.getString("user_id"))
								.put("nickname", other.getString("nickname")));
						break;
					}
				}
			}
			return new JSONObject().put("social_type", type).put("friend_count", friends.length()).put("game_friends", players);
		});
	}
}
