package hubstub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hub stand-in's clan timeline paths: each clan's timeline category, its articles (list,
 * regist, last time) and the XMPP server's address (/images/chat_domain.html).
 */
public class TimelinePaths {
	/** Clan id to its timeline category id. */
	static final Map<String, Integer> categories = new HashMap<String, Integer>();
	/** Category id to its articles, oldest first. */
	static final Map<Integer, List<JSONObject>> articles = new HashMap<Integer, List<JSONObject>>();
	private static int nextArticle = 1;

	static void register() {
		HubServer.route("/images/chat_domain.html", call -> Xmpp.address());
		HubServer.route(HubServer.idp("/clan/timeline/category"), call -> {
			call.account();
			return new JSONArray().put(new JSONObject().put("category_id", category(call.args.getString("game_clan_id"))));
		});
		HubServer.route(HubServer.idp("/clan/timeline/article/list"), call -> {
			call.account();
			List<JSONObject> list = articles(call.args.optInt("category_id"));
			int from = Math.max(call.args.optInt("count"), list.size() - call.args.optInt("limit_count", 100));
			return new JSONArray(list.subList(Math.min(from, list.size()), list.size()));
		});
		HubServer.route(HubServer.idp("/clan/timeline/article/regist"), call -> {
			JSONObject article = regist(call.account(), call.args.optInt("category_id"), call.args.optString("title"));
			return new JSONObject().put("article_id", article.getInt("article_id"));
		});
		HubServer.route(HubServer.idp("/clan/timeline/article/lasttime"), call -> {
			call.account();
			List<JSONObject> list = articles(category(call.args.getString("game_clan_id")));
			return list.isEmpty() ? 0L : list.get(list.size() - 1).getLong("create_time");
		});
	}

	/** The clan's timeline category, made on first use. */
	static int category(String clanId) {
		Integer id = categories.get(clanId);
		if (id == null) {
			id = categories.size() + 1;
			categories.put(clanId, id);
			articles.put(id, new ArrayList<JSONObject>());
		}
		return id;
	}

	private static List<JSONObject> articles(int categoryId) throws HubServer.Fail {
		List<JSONObject> list = articles.get(categoryId);
		if (list == null) throw new HubServer.Fail(4100, "no such category");
		return list;
	}

	/** A new article of the account in the category. */
	static JSONObject regist(JSONObject account, int categoryId, String title) throws Exception {
		if (title.trim().isEmpty()) throw new HubServer.Fail(4101, "empty title");
		JSONObject article = new JSONObject().put("article_id", nextArticle++).put("title", title)
				.put("create_time", System.currentTimeMillis())
				.put("user_id", account.getString("user_id")).put("nick_name", account.getString("nickname"));
		articles(categoryId).add(article);
		return article;
	}
}
