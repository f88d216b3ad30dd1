package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.facebook.widget.WebDialog;
import com.android.okhttp.Dns;
import com.android.okhttp.OkHttpClient;
import com.android.okhttp.OkUrlFactory;

import hubstub.HubServer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Unity host example: starts the hub stand-in and the game's activity under Robolectric, then
 * runs the script named by host.script, one Unity call a line:
 * <pre>EvraRenBridge.initialize("Game", "appId", "appKey", "GOOGLE", "1.0.0", false)</pre>
 * The arguments are JSON values, converted to the parameter types of the public static method of
 * that name and argument count. After each call the main looper and the background work run until
 * quiet; each UnitySendMessage line and each return value is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

	@Test
	public void run() throws Exception {
		HubServer.start();
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("host.script")), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			Object result = call(line);
			settle();
			if (result != null) System.out.println("= " + result);
		}
	}

	/** Calls "Class.method(args)" on com.evraren.api.Class; returns what a non-void method returns. */
	public static Object call(String line) throws Exception {
		int open = line.indexOf('(');
		String target = line.substring(0, open).trim();
		JSONArray args = new JSONArray("[" + line.substring(open + 1, line.lastIndexOf(')')) + "]");
		int dot = target.lastIndexOf('.');
		Class<?> type = Class.forName("com.evraren.api." + target.substring(0, dot));
		for (Method m : type.getMethods()) {
			if (m.getName().equals(target.substring(dot + 1)) && m.getParameterCount() == args.length()) {
				Class<?>[] types = m.getParameterTypes();
				Object[] values = new Object[types.length];
				for (int i = 0; i < types.length; i++) values[i] = convert(args.get(i), types[i]);
				Object result = m.invoke(null, values);
				return m.getReturnType() == void.class ? null : String.valueOf(result);
			}
		}
		throw new NoSuchMethodException(line);
	}

	private static Object convert(Object value, Class<?> type) {
		if (value == org.json.JSONObject.NULL) return null;
		if (type == int.class) return ((Number) value).intValue();
		if (type == long.class) return ((Number) value).longValue();
		if (type == double.class) return ((Number) value).doubleValue();
		if (type == boolean.class) return value;
		return value.toString();
	}

	static {
		// Robolectric leaves java.net to the JVM, whose HttpURLConnection refuses the Facebook SDK's
		// chunked GET requests; the device's own stack (Android's OkHttp) serves the SDK's hosts
		// (graph.<domain>, m.<domain>). Like a device's resolver, it takes *.localhost for this
		// machine (RFC 6761).
		try {
			final URL plain = new URL("https://localhost/");
			final String facebook = "." + System.getProperty("evraren.facebook");
			final OkHttpClient android = new OkHttpClient().setDns(host -> host.endsWith(".localhost")
					? Collections.singletonList(InetAddress.getByAddress(host, new byte[] {127, 0, 0, 1}))
					: Dns.SYSTEM.lookup(host));
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL url) throws IOException {
					return url.getAuthority().endsWith(facebook) ? new OkUrlFactory(android).open(url)
							: new URL(plain, url.toString()).openConnection();
				}
			});
		} catch (Error | IOException e) {
			// Set already, from an earlier sandbox of this JVM.
		}
	}

	/** An activity the host created because the code started it: by whom, with which intent. */
	private static final class Started {
		final ActivityController<? extends Activity> controller;
		final Activity starter;
		final IntentForResult start;

		Started(ActivityController<? extends Activity> controller, Activity starter, IntentForResult start) {
			this.controller = controller;
			this.starter = starter;
			this.start = start;
		}
	}

	private static final List<Started> started = new ArrayList<Started>();
	private static final Map<WebView, String> followed = new WeakHashMap<WebView, String>();

	/**
	 * Android's part that Robolectric leaves to the host: each activity the code started (by class)
	 * is created, the top one being its starter; a finished one's result goes back to its starter;
	 * and the page of a Facebook web dialog is fetched, its redirect handed to the dialog's client,
	 * as the device's web view would. True when it did something.
	 */
	private static boolean runAndroid() throws Exception {
		boolean acted = false;
		// Android grants the normal permission INTERNET at install.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
		if (!started.isEmpty() && started.get(0).starter.getApplication() != RuntimeEnvironment.getApplication()) {
			started.clear();
		}
		for (Iterator<Started> it = started.iterator(); it.hasNext(); ) {
			Started s = it.next();
			Activity activity = s.controller.get();
			if (!activity.isFinishing()) continue;
			it.remove();
			s.controller.pause().stop().destroy();
			if (s.start.requestCode >= 0) {
				shadowOf(s.starter).receiveResult(s.start.intent, shadowOf(activity).getResultCode(),
						shadowOf(activity).getResultIntent());
			}
			acted = true;
		}
		IntentForResult next;
		while ((next = shadowOf(UnityPlayer.currentActivity).getNextStartedActivityForResult()) != null) {
			if (next.intent.getComponent() == null) continue;
			Activity starter = started.isEmpty() ? UnityPlayer.currentActivity : started.get(started.size() - 1).controller.get();
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(
					Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class), next.intent);
			if (next.requestCode >= 0) shadowOf(controller.get()).setCallingPackage(starter.getPackageName());
			started.add(new Started(controller, starter, next));
			controller.setup();
			acted = true;
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof WebDialog && dialog.isShowing()) acted |= follow(dialog.getWindow().getDecorView());
		}
		return acted;
	}

	private static boolean follow(View view) throws Exception {
		if (view instanceof WebView) {
			WebView web = (WebView) view;
			String url = shadowOf(web).getLastLoadedUrl();
			if (url == null || url.equals(followed.get(web))) return false;
			followed.put(web, url);
			// The SDK builds dialog addresses with Uri.Builder.authority, which escapes a port's colon.
			HttpURLConnection connection = (HttpURLConnection) new URL(url.replaceFirst("^(https://[^/]*)%3A", "$1:")).openConnection();
			connection.setInstanceFollowRedirects(false);
			String location = connection.getResponseCode() / 100 == 3 ? connection.getHeaderField("Location") : null;
			connection.disconnect();
			if (location == null) return false;
			if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location)) web.loadUrl(location);
			return true;
		}
		boolean acted = false;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) acted |= follow(((ViewGroup) view).getChildAt(i));
		}
		return acted;
	}

	/** Runs the main looper and lets background work finish, until nothing new happens for a second. */
	public static void settle() throws Exception {
		List<String> messages = UnityPlayer.messages;
		int seen = -1;
		long quietSince = System.currentTimeMillis();
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean acted = runAndroid();
			int now;
			synchronized (messages) {
				now = messages.size();
			}
			if (now != seen || acted) {
				seen = now;
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 1000) {
				return;
			}
			Thread.sleep(50);
		}
	}
}
