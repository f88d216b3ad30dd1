package com.evraren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evraren.internal.BridetroSystemPopup;
import com.evraren.internal.BridetroUserInfoClass;
import com.evraren.internal.statisticsLog.BridetroLogClass;
import com.evraren.internal.statisticsLog.BridetroSessionHandler;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import host.UnityHost;
import hubstub.HubServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the hub stand-in and the game's activity, as the Unity host does, and calls the bridge
 * through the host's script form.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {

	@Before
	public void startHost() throws Exception {
		HubServer.start();
		UnityHost.mountStorage();
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		// A new process has no Bridetro yet, nor its preferences: initialize makes them on this test's context.
		ReflectionHelpers.setStaticField(BridetroManager.class, "mInstanceHash", null);
		ReflectionHelpers.setStaticField(SharedUtil.class, "instance", null);
		call("EvraRenBridge.initialize(\"Game\", \"client\", \"secret\", \"N_STORE\", \"1.0.0\", false)");
		BridetroUserInfoClass.getInstance().clear();
		// As in a new process: no system popup held, no log send left waiting and no session running
		// from an earlier test.
		BridetroSystemPopup.getInstance().init();
		ReflectionHelpers.setStaticField(BridetroLogClass.class, "sInstance", null);
		ReflectionHelpers.setStaticField(BridetroSessionHandler.class, "sBridetroSessionHandler", null);
		UnityPlayer.messages.clear();
		synchronized (HubServer.class) {
			HubServer.log.clear();
		}
	}

	/** Runs one script line, lets the work settle and returns what the method returned. */
	protected static String call(String line) throws Exception {
		Object result = UnityHost.call(line);
		UnityHost.settle();
		return (String) result;
	}

	/** The Unity messages sent so far, then forgotten. */
	protected static List<String> messages() {
		synchronized (UnityPlayer.messages) {
			List<String> copy = new ArrayList<String>(UnityPlayer.messages);
			UnityPlayer.messages.clear();
			return copy;
		}
	}

	/** The payload of the only message, which must go to object and method. */
	protected static JSONObject only(String object, String method) {
		List<String> messages = messages();
		assertEquals(messages.toString(), 1, messages.size());
		String prefix = "UnitySendMessage(" + object + ", " + method + ", ";
		assertTrue(messages.get(0), messages.get(0).startsWith(prefix));
		try {
			return new JSONObject(messages.get(0).substring(prefix.length(), messages.get(0).length() - 1));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static List<String> hubLog() {
		synchronized (HubServer.class) {
			return new ArrayList<String>(HubServer.log);
		}
	}
}
