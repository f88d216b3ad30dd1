package com.evraren.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Opens the Facebook session for the game and tells the Facebook callback object the outcome:
 * onFacebookLogin {access_token, expiration_timestamp} or onFailedToFacebookLogin {errorMessage}.
 * A cached token opens the session at once; otherwise the SDK's login (the Facebook app, or its
 * web dialog) runs and answers in onActivityResult.
 */
public class BridetroUnityActivity extends Activity {
	private final Session.StatusCallback mStatusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (state.isOpened()) {
				EvraRenBridge.UnityMessage message = new EvraRenBridge.UnityMessage(
						EvraRenBridge.mFacebookCallback, "onFacebookLogin");
				message.put("access_token", session.getAccessToken());
				message.put("expiration_timestamp", session.getExpirationDate().getTime() / 1000);
				done(session, message);
			} else if (state.isClosed()) {
				done(session, failure(exception == null ? state.toString() : exception.toString()));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Session.openActiveSession(this, true, mStatusCallback);
		} catch (Exception e) {
			e.printStackTrace();
			done(null, failure(e.toString()));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	private static EvraRenBridge.UnityMessage failure(String text) {
		EvraRenBridge.UnityMessage message = new EvraRenBridge.UnityMessage(
				EvraRenBridge.mFacebookCallback, "onFailedToFacebookLogin");
		message.put("errorMessage", text);
		return message;
	}

	private void done(Session session, EvraRenBridge.UnityMessage message) {
		if (session != null) {
			session.removeCallback(mStatusCallback);
		}
		message.send();
		finish();
	}
}
