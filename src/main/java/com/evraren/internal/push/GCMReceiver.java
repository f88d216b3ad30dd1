/*
 * Receives GCM broadcasts and hands them to an intent service chosen by
 * GameConstants.USE_SDK_PUSH: either the SDK's own service class or the app package's
 * GCMIntentService.
 */
package com.evraren.internal.push;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;
import com.evraren.prebuild.GameConstants;

public class GCMReceiver extends GCMBroadcastReceiver {


	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return GameConstants.USE_SDK_PUSH ? "com.evraren.internal.push.BridetroGCMIntentService" : context.getPackageName() + ".GCMIntentService";
	}
	
}
