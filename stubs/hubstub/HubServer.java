package hubstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Stand-in for the game's platform server (the hub): a small HTTPS server on this machine that
 * answers the paths the SDK calls with the {"error": code, "result": ...} envelope, computed from
 * the request and the in-memory state below. Its address is the evraren.hub setting; its key is
 * stubs/localhost.jks. Optional start data (banners, popups, ...) is read from the JSON file named
 * by the hub.data setting.
 */
public class HubServer {
	public static final int SUCCESS = 1000;

	/** A path's answer when it is not a success. */
	public static class Fail extends Exception {
		final int code;

		public Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** One request: its path, method, arguments (JSON body or query) and headers. */
	public static class Call {
		public final String path;
		public final String method;
		public final JSONObject args;
		public final Map<String, List<String>> headers;

		Call(String path, String method, JSONObject args, Map<String, List<String>> headers) {
			this.path = path;
			this.method = method;
			this.args = args;
			this.headers = headers;
		}

		public String header(String name) {
			for (Map.Entry<String, List<String>> e : headers.entrySet()) {
				if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) return e.getValue().get(0);
			}
			return null;
		}

		/** The account of the call's access token; 3401 when the token has expired. */
		public JSONObject account() throws Fail {
			String token = args.optString("access_token", null);
			if (token != null && expired.contains(token)) throw new Fail(3401, "expired token");
			JSONObject account = token == null ? null : tokens.get(token);
			if (account == null) throw new Fail(3400, "invalid token");
			return account;
		}
	}

	public interface Handler {
		/** The result of a successful call, or a Fail. */
		Object handle(Call call) throws Exception;
	}

	static final Map<String, Handler> routes = new HashMap<String, Handler>();
	/** Access token to account. */
	public static final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
	/** Refresh token to account. */
	public static final Map<String, JSONObject> refreshTokens = new HashMap<String, JSONObject>();
	public static final List<String> expired = new ArrayList<String>();
	/** Login key (client and device, or client and external id) to account. */
	public static final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
	/** Every request as "METHOD path", in order. */
	public static final List<String> log = new ArrayList<String>();
	/** The start data of the hub.data file, {} without one. */
	public static JSONObject data = new JSONObject();

	private static HttpsServer server;
	private static int nextUser = 1;

	public static void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** Starts the server once for the process, at the address of the evraren.hub setting. */
	public static synchronized void start() throws Exception {
		if (server != null) return;
		String dataFile = System.getProperty("hub.data");
		if (dataFile != null && dataFile.length() > 0) {
			data = new JSONObject(new String(Files.readAllBytes(new File(dataFile).toPath()), StandardCharsets.UTF_8));
		}
		AccountPaths.register();
		PushPaths.register();
		IapPaths.register();
		StatisticsPaths.register();
		FriendsPaths.register();
		TimelinePaths.register();
		PagePaths.register();
		SocialPaths.register();
		URI base = new URI(System.getProperty("evraren.hub"));
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext(System.getProperty("hub.keystore", "stubs/localhost.jks"))));
		server.createContext("/", HubServer::exchange);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
	}

	/** A TLS context with the key of the given JKS file (password changeit). */
	public static SSLContext sslContext(String keyStore) throws Exception {
		KeyStore keys = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(keyStore)) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private static void exchange(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			JSONObject args = new JSONObject();
			String query = ex.getRequestURI().getRawQuery();
			if (query != null) {
				for (String pair : query.split("&")) {
					String[] kv = pair.split("=", 2);
					args.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
			}
			byte[] body = readAll(ex.getRequestBody());
			String contentType = ex.getRequestHeaders().getFirst("Content-Type");
			if (body.length > 0 && contentType != null && contentType.startsWith("application/json")) {
				JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
				for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
					String key = it.next();
					args.put(key, json.get(key));
				}
			} else if (body.length > 0) {
				args.put("body", new String(body, StandardCharsets.ISO_8859_1));
			}
			Call call = new Call(path, method, args, ex.getRequestHeaders());
			JSONObject answer = answer(call);
			if (path.endsWith(".html")) answer = answer.getJSONObject("result"); // a page: its result as is
			reply(ex, 200, answer);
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

	/** Sends the JSON answer with its status. */
	public static void reply(HttpExchange ex, int status, Object answer) throws Exception {
		byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	static JSONObject answer(Call call) throws Exception {
		JSONObject answer = new JSONObject();
		Handler handler;
		synchronized (HubServer.class) {
			log.add(call.method + " " + call.path);
			handler = routes.get(call.path);
		}
		try {
			if (handler == null) throw new Fail(3001, "unknown path " + call.path);
			Object result;
			synchronized (HubServer.class) {
				result = handler.handle(call);
			}
			answer.put("error", SUCCESS);
			answer.put("result", result == null ? new JSONObject() : result);
		} catch (Fail f) {
			answer.put("error", f.code);
			answer.put("result", f.getMessage());
		}
		return answer;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
		return out.toByteArray();
	}

	/** The path under /account/idp/v1 (or another root) as the SDK builds it. */
	public static String idp(String path) {
		return "/account/idp/v1" + path;
	}

	/** A new account with a guest nickname. */
	public static JSONObject newAccount(String clientId, String deviceId) throws Exception {
		JSONObject account = new JSONObject();
		int n = nextUser++;
		account.put("user_id", "u" + n);
		account.put("nickname", "Guest" + (1000 + n));
		account.put("client_id", clientId);
		account.put("device_id", deviceId);
		return account;
	}

	/** Gives the account a new access and refresh token, forgetting its old ones. */
	public static JSONObject issueTokens(JSONObject account) throws Exception {
		tokens.values().removeIf(a -> a == account);
		refreshTokens.values().removeIf(a -> a == account);
		String access = UUID.randomUUID().toString();
		String refresh = UUID.randomUUID().toString();
		tokens.put(access, account);
		refreshTokens.put(refresh, account);
		JSONObject result = new JSONObject();
		result.put("access_token", access);
		result.put("refresh_token", refresh);
		return result;
	}

	/** The client id of the Authorization header (client_id="...",secret_key="..."). */
	public static String clientId(Call call) throws Fail {
		String auth = call.header("Authorization");
		if (auth == null || !auth.contains("client_id=\"")) throw new Fail(5200, "unregistered service");
		int from = auth.indexOf("client_id=\"") + 11;
		return auth.substring(from, auth.indexOf('"', from));
	}
}
