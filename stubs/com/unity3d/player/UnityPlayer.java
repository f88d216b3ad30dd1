package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's player (the host engine): the game's current activity, and the messages the
 * SDK sends to the game's objects. Each message is printed as one line and kept in order.
 */
public class UnityPlayer {
	public static Activity currentActivity;
	public static final List<String> messages = new ArrayList<String>();

	public static void UnitySendMessage(String gameObject, String method, String payload) {
		String line = "UnitySendMessage(" + gameObject + ", " + method + ", " + payload + ")";
		synchronized (messages) {
			messages.add(line);
		}
		System.out.println(line);
	}
}
