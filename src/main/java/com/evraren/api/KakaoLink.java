package com.evraren.api;

import android.content.Context;

/**
 * The Kakao link: whether an app on the device takes its intent.
 */
public class KakaoLink {
	// pending: Facebook, social ids and Kakao link
	public static KakaoLink getLink(Context context) { return new KakaoLink(); }

	public boolean isAvailableIntent() { return false; }
}
