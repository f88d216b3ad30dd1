package com.evraren.api;

import android.app.Activity;

/**
 * Opens the Facebook session for the game and tells the Facebook callback object the outcome.
 */
public class BridetroUnityActivity extends Activity {
	// pending: Facebook, social ids and Kakao link
}
