package facebookstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for Facebook (a sign-in service): a small HTTPS server on this machine for the graph and
 * dialog requests the Facebook SDK makes, at the domain of the evraren.facebook setting (the SDK
 * puts "graph." and "m." before it; its key, stubs/facebook.jks, is for graph.localhost and
 * m.localhost and signed by the trusted localhost key). Its users are a test user with two
 * friends. The login dialog signs the test user in at once, where Facebook's own page asks for
 * the user's password; the requests dialog sends to the friends named in "to", where Facebook's
 * page lets the user pick them (without "to" it answers as when nobody is picked). App events
 * (the install that activateApp publishes) are kept.
 */
public class FacebookServer {
	/** User id to name; the first is the test user. */
	public static final Map<String, String> users = new LinkedHashMap<String, String>();
	/** User id to the ids of its friends. */
	public static final Map<String, List<String>> friends = new HashMap<String, List<String>>();
	/** Access token to user id. */
	public static final Map<String, String> tokens = new HashMap<String, String>();
	/** The app requests sent: request id to {"from", "to", "message"}. */
	public static final Map<String, JSONObject> requests = new LinkedHashMap<String, JSONObject>();
	/** The app events posted: {"app", "event"}. */
	public static final List<JSONObject> activities = new ArrayList<JSONObject>();
	/** Every request as "METHOD path", in order. */
	public static final List<String> log = new ArrayList<String>();

	private static HttpsServer server;

	/** Starts the server once for the process, at the port of the evraren.facebook setting. */
	public static synchronized void start() throws Exception {
		if (server != null) return;
		users.put("100001", "Test User");
		users.put("100002", "Alice Friend");
		users.put("100003", "Bob Friend");
		List<String> mine = new ArrayList<String>();
		mine.add("100002");
		mine.add("100003");
		friends.put("100001", mine);
		String domain = System.getProperty("evraren.facebook", "localhost:18444");
		int port = Integer.parseInt(domain.substring(domain.lastIndexOf(':') + 1));
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(
				hubstub.HubServer.sslContext(System.getProperty("facebook.keystore", "stubs/facebook.jks"))));
		server.createContext("/", FacebookServer::exchange);
		server.setExecutor(Executors.newFixedThreadPool(2));
		server.start();
	}

	private static void exchange(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/v[0-9.]+", "");
			Map<String, String> args = new HashMap<String, String>();
			String query = ex.getRequestURI().getRawQuery();
			InputStream in = ex.getRequestBody();
			if (ex.getRequestMethod().equals("POST") && "gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
				in = new GZIPInputStream(in);
			}
			String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			if (!form.isEmpty()) query = query == null ? form : query + "&" + form;
			if (query != null) {
				for (String pair : query.split("&")) {
					if (pair.isEmpty()) continue;
					String[] kv = pair.split("=", 2);
					args.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
			}
			int status = 200;
			String redirect = null;
			JSONObject answer;
			synchronized (FacebookServer.class) {
				log.add(ex.getRequestMethod() + " " + path);
				if (path.equals("/dialog/oauth")) {
					redirect = login(args);
					answer = null;
				} else if (path.equals("/dialog/apprequests")) {
					redirect = appRequest(args);
					answer = null;
				} else if (path.equals("/me/friends") && tokens.containsKey(args.get("access_token"))) {
					JSONArray data = new JSONArray();
					for (String id : friends.get(tokens.get(args.get("access_token")))) {
						data.put(new JSONObject().put("id", id).put("name", users.get(id)));
					}
					answer = new JSONObject().put("data", data);
				} else if (path.matches("/[0-9]+/activities") && ex.getRequestMethod().equals("POST")) {
					activities.add(new JSONObject().put("app", path.split("/")[1]).put("event", args.get("event")));
					answer = new JSONObject().put("success", true);
				} else if (path.matches("/[0-9]+")) {
					answer = new JSONObject().put("id", path.substring(1));
				} else if (path.startsWith("/me")) {
					status = 400;
					answer = error("Invalid OAuth access token.", 190);
				} else {
					status = 404;
					answer = error("Unknown path components: " + path, 2500);
				}
			}
			if (redirect != null) {
				ex.getResponseHeaders().set("Location", redirect);
				ex.sendResponseHeaders(302, -1);
				return;
			}
			hubstub.HubServer.reply(ex, status, answer);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	/** Signs the test user in: a new token for the app, to the dialog's redirect address. */
	private static String login(Map<String, String> args) throws Exception {
		String back = args.get("redirect_uri");
		if (args.get("client_id") == null || args.get("client_id").isEmpty()) {
			return back + "?error=invalid_request&error_description=" + URLEncoder.encode("Missing client_id", "UTF-8");
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, users.keySet().iterator().next());
		String scope = args.get("scope");
		return back + "#access_token=" + token + "&expires_in=5184000&granted_scopes="
				+ URLEncoder.encode(scope == null || scope.isEmpty() ? "public_profile" : scope, "UTF-8");
	}

	/** Sends the app request to the friends in "to"; answers the request id and its recipients. */
	private static String appRequest(Map<String, String> args) throws Exception {
		String back = args.get("redirect_uri");
		String from = tokens.get(args.get("access_token"));
		if (from == null) {
			return back + "?error_code=190&error_message=" + URLEncoder.encode("Invalid OAuth access token.", "UTF-8");
		}
		String to = args.get("to");
		if (to == null || to.isEmpty()) {
			return back;
		}
		StringBuilder answer = new StringBuilder(back);
		String id = String.valueOf(900000 + requests.size());
		answer.append("?request=").append(id);
		JSONArray recipients = new JSONArray();
		for (String friend : to.split(",")) {
			if (!friends.get(from).contains(friend.trim())) {
				return back + "?error_code=100&error_message=" + URLEncoder.encode("Not a friend: " + friend, "UTF-8");
			}
			answer.append("&to%5B").append(recipients.length()).append("%5D=").append(friend.trim());
			recipients.put(friend.trim());
		}
		requests.put(id, new JSONObject().put("from", from).put("to", recipients).put("message", args.get("message")));
		return answer.toString();
	}

	private static JSONObject error(String message, int code) throws Exception {
		return new JSONObject().put("error", new JSONObject().put("message", message)
				.put("type", "OAuthException").put("code", code));
	}
}
