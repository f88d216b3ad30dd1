package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for Google Play services' connection result (a sign-in service): a failed connection
 * and, where the player can mend it, the screen that does (its resolution).
 */
public class ConnectionResult {
	private final Class<? extends Activity> mResolution;

	/** resolution: the screen that mends the failure, or null. */
	public ConnectionResult(Class<? extends Activity> resolution) {
		mResolution = resolution;
	}

	public boolean hasResolution() {
		return mResolution != null;
	}

	/** Shows the resolution's screen for the activity's result under requestCode. */
	public void startResolutionForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, mResolution), requestCode);
	}
}
