package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.android.okhttp.Dns;
import com.android.okhttp.OkHttpClient;
import com.android.okhttp.OkUrlFactory;
import com.facebook.widget.WebDialog;

import hubstub.HubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Unity host example: starts the hub stand-in and the game's activity under Robolectric, then
 * runs the script named by host.script, one Unity call a line:
 * <pre>EvraRenBridge.initialize("Game", "appId", "appKey", "GOOGLE", "1.0.0", false)</pre>
 * The arguments are JSON values, converted to the parameter types of the public static method of
 * that name and argument count. After each call the main looper and the background work run until
 * quiet; each UnitySendMessage line, each started activity and each return value is printed.
 * Activities the SDK starts are opened, and web pages report their load as finished (the page
 * content is not rendered). A line "screenshot FILE" saves a PNG of the windows on screen; "click
 * NAME" taps the view with that id name (or text) in the topmost window that has one. The gallery
 * answers with the picture file of the host.picked setting.
 * The lines "wait SECONDS", "home" and "screen off" are the phone's: time passing (alarms fire),
 * the user leaving the game, the screen turned off; the notifications the app posts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UnityHost.LoadingWebView.class)
public class UnityHost {
	private static Path sdcard;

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

	/** A WebView whose loads finish at once: the client is told onPageStarted and onPageFinished. */
	@Implements(WebView.class)
	public static class LoadingWebView extends ShadowWebView {
		@Implementation
		@Override
		protected void loadUrl(String url, Map<String, String> headers) {
			performSuccessfulPageLoadClientCallbacks();
			super.loadUrl(url, headers);
		}
	}

	@Test
	public void run() throws Exception {
		HubServer.start();
		mountStorage();
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		Robolectric.setupContentProvider(devicestub.DeviceProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(devicestub.DeviceProvider.class, "sms");
		for (String line : Files.readAllLines(Paths.get(System.getProperty("host.script")), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			if (line.startsWith("screenshot ")) {
				screenshot(line.substring(11).trim());
				continue;
			}
			if (line.startsWith("click ")) {
				click(line.substring(6).trim());
				settle();
				continue;
			}
			Object result = line.startsWith("wait ") || line.equals("home") || line.equals("screen off") ? device(line) : call(line);
			settle();
			if (result != null) System.out.println("= " + result);
			Device.printNews();
		}
	}

	/** The phone's lines: "wait SECONDS", "home" (the user leaves the game), "screen off". */
	private static Object device(String line) throws Exception {
		if (line.equals("home")) Device.home();
		else if (line.equals("screen off")) Device.screenOff();
		else Device.pass(Double.parseDouble(line.substring(5).trim()));
		return null;
	}

	/** The device's external storage (the SD card): mounted, in one folder for the whole run. */
	public static void mountStorage() throws Exception {
		if (sdcard == null) sdcard = Files.createTempDirectory("sdcard");
		ShadowEnvironment.setExternalStorageDirectory(sdcard);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Calls "Class.method(args)" on com.evraren.api.Class; returns what a non-void method returns. */
	public static Object call(String line) throws Exception {
		int open = line.indexOf('(');
		String target = line.substring(0, open).trim();
		JSONArray args = new JSONArray("[" + line.substring(open + 1, line.lastIndexOf(')')) + "]");
		int dot = target.lastIndexOf('.');
		String name = target.substring(0, dot); // a bridge class, or a stand-in named in full
		Class<?> type = Class.forName(name.contains(".") ? name : "com.evraren.api." + name);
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

	/**
	 * Runs the main looper, starts the app's activities that were asked for (as Android would) and
	 * lets background work finish, until nothing new happens for a second.
	 */
	public static void settle() throws Exception {
		List<String> messages = UnityPlayer.messages;
		int seen = -1;
		long quietSince = System.currentTimeMillis();
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Device.runServices();
			Intent intent;
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				open(intent);
				seen = -1;
			}
			if (results()) seen = -1;
			int now;
			synchronized (messages) {
				now = messages.size();
			}
			java.util.concurrent.ThreadPoolExecutor requests = ReflectionHelpers.getField(
					com.evraren.internal.request.RequestHandler.getInstance(), "mExecutor");
			if (now != seen || requests.getActiveCount() > 0 || !requests.getQueue().isEmpty()) {
				seen = now;
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 1000) {
				return;
			}
			Thread.sleep(50);
		}
	}

	/**
	 * Every activity intent the code started, the activities opened, and the intents no activity
	 * here handles (camera, album, browser, another app's screen).
	 */
	public static final List<Intent> started = new ArrayList<Intent>();
	public static final List<Activity> opened = new ArrayList<Activity>();
	public static final List<Intent> others = new ArrayList<Intent>();

	/** Opens an activity of this app that the SDK started; other intents have no app here. */
	@SuppressWarnings("unchecked")
	private static void open(Intent intent) {
		System.out.println("startActivity " + intent + " " + intent.getExtras());
		started.add(intent);
		if (intent.getComponent() == null
				|| !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
			others.add(intent);
			gallery(intent);
			return;
		}
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> activity = Robolectric.buildActivity(type, intent);
			forResult(intent, activity.get());
			opened.add(activity.setup().get());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Activities started for a result, to the activity that waits for it. */
	private static final Map<Activity, Activity> callers = new HashMap<Activity, Activity>();
	private static final Map<WebView, String> followed = new WeakHashMap<WebView, String>();

	/** An activity started for a result knows its caller's package, and its caller waits for it. */
	private static void forResult(Intent intent, Activity activity) {
		IntentForResult start;
		while ((start = shadowOf(UnityPlayer.currentActivity).getNextStartedActivityForResult()) != null) {
			if (start.intent != intent) continue;
			if (start.requestCode < 0) return;
			Activity caller = UnityPlayer.currentActivity;
			for (Activity other : opened) {
				if (other.getApplication() == activity.getApplication() && !other.isFinishing()) caller = other;
			}
			shadowOf(activity).setCallingPackage(caller.getPackageName());
			callers.put(activity, caller);
			return;
		}
	}

	/**
	 * Android's part after an activity started for a result finishes: its caller gets the result.
	 * Also the web view's part for the Facebook SDK's web dialogs: the page is fetched and its
	 * redirect given to the dialog's client. INTERNET is granted, as at install. True when it acted.
	 */
	private static boolean results() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
		boolean acted = false;
		for (Iterator<Map.Entry<Activity, Activity>> it = callers.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<Activity, Activity> waiting = it.next();
			Activity activity = waiting.getKey();
			if (activity.getApplication() != RuntimeEnvironment.getApplication()) it.remove();
			if (activity.getApplication() != RuntimeEnvironment.getApplication() || !activity.isFinishing()) continue;
			it.remove();
			try {
				shadowOf(waiting.getValue()).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
						shadowOf(activity).getResultIntent());
				acted = true;
			} catch (NullPointerException handedOver) {
				// Robolectric knows the start no more: a test handed the result over itself.
			}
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
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			acted |= follow(((ViewGroup) view).getChildAt(i));
		}
		return acted;
	}

	/**
	 * The root views of the windows on screen, bottom to top: a dialog above its activity's
	 * window; the windows of finished activities left out.
	 */
	private static List<View> windows() {
		final List<View> shown = new ArrayList<View>();
		List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		for (View view : views) {
			boolean finished = false;
			for (Activity activity : opened) {
				finished |= activity.isFinishing() && activity.getWindow().getAttributes().token == params(view).token;
			}
			if (view.isShown() && !finished) shown.add(view);
		}
		final List<View> order = new ArrayList<View>(shown);
		shown.sort(Comparator.comparingInt((View v) -> {
			for (int i = 0; i < order.size(); i++) {
				if (params(order.get(i)).token == params(v).token) return i;
			}
			return -1;
		}).thenComparingInt(v -> params(v).type));
		return shown;
	}

	private static WindowManager.LayoutParams params(View window) {
		return (WindowManager.LayoutParams) window.getLayoutParams();
	}

	/**
	 * The gallery, with the file of the host.picked setting: the album answers it, and the crop
	 * answers its picture at the size asked.
	 */
	private static void gallery(Intent intent) {
		String picked = System.getProperty("host.picked");
		if (picked == null || opened.isEmpty()) return;
		Activity caller = opened.get(opened.size() - 1);
		if (Intent.ACTION_PICK.equals(intent.getAction())) {
			System.out.println("= picked " + picked);
			shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked))));
		} else if ("com.android.camera.action.CROP".equals(intent.getAction())) {
			Bitmap image = BitmapFactory.decodeFile(intent.getData().getPath());
			Bitmap cropped = Bitmap.createScaledBitmap(image, intent.getIntExtra("outputX", image.getWidth()),
					intent.getIntExtra("outputY", image.getHeight()), true);
			System.out.println("= cropped " + cropped.getWidth() + "x" + cropped.getHeight());
			shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		}
	}

	/** Taps the view with that id name, or else the text: a list's item is chosen. */
	public static void click(String name) {
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
				RuntimeEnvironment.getApplication().getPackageName());
		List<View> windows = windows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View view = id != 0 ? windows.get(i).findViewById(id) : withText(windows.get(i), name);
			if (view != null && view.isShown()) {
				if (view.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) view.getParent();
					int position = list.getPositionForView(view);
					list.performItemClick(view, position, list.getItemIdAtPosition(position));
				} else {
					view.performClick();
				}
				return;
			}
		}
		System.out.println("no view " + name);
	}

	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** Draws the windows on screen, bottom to top, into a PNG (dialogs centred, dimmed behind). */
	public static void screenshot(String file) throws Exception {
		DisplayMetrics display = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		for (View view : windows()) {
			WindowManager.LayoutParams params = params(view);
			if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
			}
			canvas.save();
			canvas.translate((display.widthPixels - view.getWidth()) / 2f, (display.heightPixels - view.getHeight()) / 2f);
			view.draw(canvas);
			canvas.restore();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("= " + file);
	}
}
