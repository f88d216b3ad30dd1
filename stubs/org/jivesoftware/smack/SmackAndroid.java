package org.jivesoftware.smack;

import android.content.Context;

/**
 * Stand-in for Smack's Android start-up class of the Android builds of Smack 4.0, which Maven
 * Central does not serve: it readies Smack's configuration (its providers and defaults) once.
 */
public class SmackAndroid {
	private static SmackAndroid sInstance;

	private SmackAndroid() {
		SmackConfiguration.getVersion();
	}

	public static synchronized SmackAndroid init(Context context) {
		if (sInstance == null) {
			sInstance = new SmackAndroid();
		}
		return sInstance;
	}
}
