package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.SignInActivity;

/**
 * Stand-in for Google Play services' API client (a sign-in service): the connection of the app to
 * the games service of this device. Connecting signs the device's local player in (see Games) once
 * the player has agreed on this device; before that it fails, with the sign-in screen
 * (SignInActivity) as its resolution. The outcome comes later on the main thread, as from the service.
 */
public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected();
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ConnectionCallbacks mCallbacks;
	private final OnConnectionFailedListener mFailedListener;
	private boolean mConnecting = false;
	private boolean mConnected = false;

	private final Runnable mConnect = new Runnable() {
		@Override
		public void run() {
			mConnecting = false;
			if (!SignInActivity.agreed) {
				mFailedListener.onConnectionFailed(new ConnectionResult(SignInActivity.class));
				return;
			}
			mConnected = true;
			mCallbacks.onConnected();
		}
	};

	public GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		mCallbacks = callbacks;
		mFailedListener = failedListener;
	}

	public void connect() {
		if (mConnected || mConnecting) {
			return;
		}
		mConnecting = true;
		mHandler.post(mConnect);
	}

	/** Ends the connection, or the connecting that has not finished. */
	public void disconnect() {
		mHandler.removeCallbacks(mConnect);
		mConnecting = false;
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public boolean isConnecting() {
		return mConnecting;
	}
}
