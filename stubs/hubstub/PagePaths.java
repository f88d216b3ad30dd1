package hubstub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hub stand-in's paths for the pages: the event banners, the profile picture upload and
 * removal, the boards the web pages read and the last article times of the game's board and of
 * the clan boards. Banners, categories and articles come from the start data ("banners",
 * "categories", "articles"; an article has article_id, category_id or clan_id, title, content and
 * reg_time); the articles that ClanMember writes join them.
 */
class PagePaths {
	private static int pictures = 0;

	static void register() {
		HubServer.route(HubServer.idp("/event/banner/list"), call -> {
			HubServer.clientId(call);
			return HubServer.data.optJSONArray("banners") == null ? new JSONArray() : HubServer.data.getJSONArray("banners");
		});
		// The upload is a multipart form with the access token and the picture's bytes.
		HubServer.route(HubServer.idp("/modify/userinfo/picture"), call -> {
			String body = call.args.optString("body");
			String field = "name=\"access_token\"\r\n\r\n";
			int from = body.indexOf(field) + field.length();
			call.args.put("access_token", body.substring(from, body.indexOf("\r\n", from)));
			JSONObject account = call.account();
			int picture = body.indexOf("\r\n\r\n", body.indexOf("name=\"fileData\"")) + 4;
			int size = body.lastIndexOf("\r\n--") - picture;
			if (size <= 0) throw new HubServer.Fail(4100, "no picture");
			String url = System.getProperty("evraren.hub") + "/images/profile/" + account.getString("user_id")
					+ "_" + (++pictures) + ".jpg";
			account.put("profile_image", url);
			account.put("profile_image_bytes", size);
			return new JSONObject().put("profile_image", url);
		});
		HubServer.route(HubServer.idp("/modify/userinfo/picture/remove"), call -> {
			JSONObject account = call.account();
			account.remove("profile_image");
			account.remove("profile_image_bytes");
			return new JSONObject().put("profile_image", "");
		});
		// Each category's last_time is its newest article's reg_time; category 0 holds them all.
		HubServer.route(HubServer.idp("/board/category"), call -> {
			call.account();
			JSONArray categories = new JSONArray();
			JSONArray given = HubServer.data.optJSONArray("categories");
			for (int i = 0; given != null && i < given.length(); i++) {
				JSONObject category = new JSONObject(given.getJSONObject(i).toString());
				categories.put(category.put("last_time", lastTime(articles("category_id", category.optString("category_id")))));
			}
			return categories;
		});
		HubServer.route(HubServer.idp("/board/article/list"), call -> {
			call.account();
			return titles(articles("category_id", call.args.optString("category_id")));
		});
		HubServer.route(HubServer.idp("/clan/board/article/list"), call -> {
			call.account();
			return titles(articles("clan_id", call.args.optString("clan_id")));
		});
		HubServer.route(HubServer.idp("/board/article/lasttime"), call -> {
			call.account();
			return lastTime(articles("category_id", "0"));
		});
		HubServer.route(HubServer.idp("/clan/board/article/lasttime"), call -> {
			call.account();
			return lastTime(articles("clan_id", call.args.getString("game_clan_id")));
		});
		HubServer.route(HubServer.idp("/board/article"), call -> {
			call.account();
			for (JSONObject article : articles(null, null)) {
				if (article.optInt("article_id") == call.args.optInt("article_id")) return article;
			}
			throw new HubServer.Fail(4404, "no such article");
		});
	}

	/**
	 * The articles whose key has the value, matched as text as the game gives it (category "0":
	 * every board article; key null: all).
	 */
	private static java.util.List<JSONObject> articles(String key, String value) throws Exception {
		java.util.List<JSONObject> found = new java.util.ArrayList<JSONObject>();
		JSONArray all = HubServer.data.optJSONArray("articles");
		for (int i = 0; all != null && i < all.length(); i++) {
			JSONObject article = all.getJSONObject(i);
			if (key == null || (article.has(key) && (value.equals("0") || article.optString(key).equals(value)))) found.add(article);
		}
		return found;
	}

	/** The newest reg_time of the articles, 0 without one. */
	private static long lastTime(java.util.List<JSONObject> articles) {
		long last = 0;
		for (JSONObject article : articles) {
			last = Math.max(last, article.optLong("reg_time"));
		}
		return last;
	}

	/** Writes a new article now on the clan's board, or on the game's board (category 1) when clanId is empty. */
	static void write(String clanId) throws Exception {
		if (!HubServer.data.has("articles")) HubServer.data.put("articles", new JSONArray());
		int id = 1;
		for (JSONObject article : articles(null, null)) {
			id = Math.max(id, article.optInt("article_id") + 1);
		}
		JSONObject article = new JSONObject().put("article_id", id).put("title", "Article " + id)
				.put("content", "Written by another member of the clan.")
				.put("reg_time", System.currentTimeMillis());
		HubServer.data.getJSONArray("articles").put(clanId.isEmpty() ? article.put("category_id", 1) : article.put("clan_id", clanId));
	}

	private static JSONArray titles(java.util.List<JSONObject> articles) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject article : articles) {
			list.put(new JSONObject().put("article_id", article.optInt("article_id"))
					.put("title", article.optString("title")).put("reg_time", article.optLong("reg_time")));
		}
		return list;
	}
}
