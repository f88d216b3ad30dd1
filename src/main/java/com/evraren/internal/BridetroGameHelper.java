package com.evraren.internal;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Drives the Google Play Games sign-in for the SDK: connects the games client when the user asks
 * to sign in, and again on each start of the game's activities once the player has signed in,
 * until the player signs out. The listener is told each time the player is signed in. A player who
 * has not signed in on this device is shown Google's sign-in screen over the host activity; a
 * sign-in that fails or that the player cancels is told to the listener.
 */
public class BridetroGameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/** The request code of the sign-in screen's result. */
	static final int RC_RESOLVE = 16572;

	public interface SignInListener {
		void onSignInSucceeded();

		void onSignInFailed();
	}

	private final GoogleApiClient mClient = new GoogleApiClient(this, this);
	private final SignInListener mListener;
	private boolean mConnectOnStart = false;
	/** The activity that hosts the sign-in: it shows the sign-in screen; null, none is shown. */
	private Activity mActivity;

	public BridetroGameHelper(SignInListener listener) {
		mListener = listener;
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}

	public boolean isSignedIn() {
		return mClient.isConnected();
	}

	public boolean isConnecting() {
		return mClient.isConnecting();
	}

	public void disconnect() {
		mClient.disconnect();
	}

	/** Signs the player in: at once when already connected, else when the client connects. */
	public void beginUserInitiatedSignIn() {
		if (mClient.isConnected()) {
			onConnected();
		} else {
			mClient.connect();
		}
	}

	/** An SDK activity's start (not the game's) makes it the host of the sign-in screen. */
	public void onStart(Activity activity, boolean isUnity) {
		if (!isUnity) {
			mActivity = activity;
		}
		if (mConnectOnStart) {
			mClient.connect();
		}
	}

	/** Disconnects, and connects on start no more until the player signs in again. */
	public void signOut() {
		mConnectOnStart = false;
		mClient.disconnect();
	}

	@Override
	public void onConnected() {
		mActivity = null;
		mConnectOnStart = true;
		mListener.onSignInSucceeded();
	}

	/** A failure the player can mend shows its screen for the host's result; any other fails the sign-in. */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (mActivity != null && result.hasResolution()) {
			result.startResolutionForResult(mActivity, RC_RESOLVE);
		} else {
			signInFailed();
		}
	}

	/** The sign-in screen's answer: OK connects again, any other fails the sign-in. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_RESOLVE) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			mClient.connect();
		} else {
			signInFailed();
		}
	}

	private void signInFailed() {
		mActivity = null;
		mListener.onSignInFailed();
	}
}
