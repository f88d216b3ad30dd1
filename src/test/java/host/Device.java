package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.PowerManager;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The phone around the app under Robolectric: it runs the services the app starts, lets time pass
 * (alarms fire when they come due), and does the user's moves (going to the home screen, turning
 * the screen off). The host prints the notifications the app posts.
 */
public class Device {
	private static final String LAUNCHER = "com.android.launcher3";
	private static final Set<String> shown = new HashSet<String>();

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs each service the app has started. */
	@SuppressWarnings("unchecked")
	public static void runServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (intent.getComponent() == null) continue;
			try {
				Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				Robolectric.buildService(type, intent).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				System.out.println("no service " + intent.getComponent());
			}
		}
	}

	/** Lets the seconds pass: the main looper's clock moves on and due alarms fire. */
	public static void pass(double seconds) throws Exception {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			runServices();
			for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
				if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) alarms.fireAlarm(alarm);
			}
			Thread.sleep(50);
		}
	}

	/** The user goes to the home screen: the launcher is in front, the game in the background. */
	public static void home() {
		ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				app().getPackageName(), android.os.Process.myPid(), null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(am).setProcesses(Collections.singletonList(process));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(LAUNCHER, LAUNCHER + ".Launcher");
		shadowOf(am).setTasks(Collections.singletonList(task));
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = LAUNCHER;
		launcher.activityInfo.name = LAUNCHER + ".Launcher";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
	}

	public static void screenOff() {
		shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
	}

	/** Prints the notifications posted since the last call. */
	public static void printNews() {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			Bitmap picture = (Bitmap) n.extras.get(Notification.EXTRA_PICTURE);
			String line = "notification: " + n.extras.get(Notification.EXTRA_TITLE) + " | " + n.extras.get(Notification.EXTRA_TEXT)
					+ (picture == null ? "" : " | picture " + picture.getWidth() + "x" + picture.getHeight());
			if (shown.add(n.when + line)) System.out.println(line);
		}
	}
}
