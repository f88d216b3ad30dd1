package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' API client (a sign-in service): the connection to the games
 * service of this device.
 */
public class GoogleApiClient {
	// pending: Google Play Games: sign-in and achievements
}
