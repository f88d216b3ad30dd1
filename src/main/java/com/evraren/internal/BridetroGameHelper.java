package com.evraren.internal;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Drives the Google Play Games sign-in for the SDK: connects the games client when the user asks
 * to sign in, and again on each start of the game's activities once the player has signed in,
 * until the player signs out. The listener is told each time the player is signed in.
 */
public class BridetroGameHelper implements GoogleApiClient.ConnectionCallbacks {
	public interface SignInListener {
		void onSignInSucceeded();
	}

	private final GoogleApiClient mClient = new GoogleApiClient(this);
	private final SignInListener mListener;
	private boolean mConnectOnStart = false;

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

	public void onStart(Activity activity, boolean isUnity) {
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
		mConnectOnStart = true;
		mListener.onSignInSucceeded();
	}
}
