package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import hubstub.HubServer;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The Unity host example: starts the hub stand-in and the game's activity under Robolectric, then
 * runs the script named by host.script, one Unity call a line:
 * <pre>EvraRenBridge.initialize("Game", "appId", "appKey", "GOOGLE", "1.0.0", false)</pre>
 * The arguments are JSON values, converted to the parameter types of the public static method of
 * that name and argument count. After each call the main looper and the background work run until
 * quiet, and the activities the code starts are started as Android would; each UnitySendMessage
 * line, each started activity and each return value is printed, and the notifications the app
 * posts. The lines "wait SECONDS", "home" and "screen off" are the phone's: time passing (alarms
 * fire), the user leaving the game, the screen turned off.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	/** The activities the code started, in order. */
	public static final List<Intent> started = new ArrayList<Intent>();
	private static Path sdcard;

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
				start(intent);
			}
			int now;
			synchronized (messages) {
				now = messages.size();
			}
			if (now != seen) {
				seen = now;
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 1000) {
				return;
			}
			Thread.sleep(50);
		}
	}

	/** Starts an activity of this app; another app's (a service's screen) is only printed. */
	@SuppressWarnings("unchecked")
	private static void start(Intent intent) {
		System.out.println("startActivity " + intent + " " + intent.getExtras());
		started.add(intent);
		if (intent.getComponent() != null
				&& intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
			try {
				Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
