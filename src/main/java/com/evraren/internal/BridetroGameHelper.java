package com.evraren.internal;

import android.app.Activity;

/**
 * Drives the Google Play Games sign-in for the SDK.
 */
public class BridetroGameHelper {
	// pending: Google Play Games: sign-in and achievements
	public boolean isConnecting() { return false; }

	public void disconnect() {
	}

	public void beginUserInitiatedSignIn() {
	}

	public void onStart(Activity activity, boolean isUnity) {
	}
}
