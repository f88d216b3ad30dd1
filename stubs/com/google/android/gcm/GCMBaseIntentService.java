package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import gcmstub.GcmServer;

/**
 * Stand-in for the GCM client library's GCMBaseIntentService: an intent service that turns the
 * REGISTRATION and RECEIVE broadcasts into onRegistered / onUnregistered / onError / onMessage.
 */
public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + (senderIds.length == 0 ? "" : senderIds[0]));
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	/**
	 * Starts the service without taking a wake lock, unlike the GCM client library, which acquires
	 * one here and releases it when onHandleIntent ends.
	 */
	static void runIntentInService(Context context, Intent intent, String className) {
		intent.setClassName(context, className);
		context.startService(intent);
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (GcmServer.REGISTRATION.equals(intent.getAction())) {
			String regId = intent.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");
			if (regId != null) {
				GCMRegistrar.setRegistrationId(context, regId);
				onRegistered(context, regId);
			} else if (error != null) {
				onError(context, error);
			} else {
				String old = GCMRegistrar.getRegistrationId(context);
				GCMRegistrar.setRegistrationId(context, "");
				onUnregistered(context, old);
			}
		} else if (GcmServer.RECEIVE.equals(intent.getAction())) {
			onMessage(context, intent);
		}
	}
}
