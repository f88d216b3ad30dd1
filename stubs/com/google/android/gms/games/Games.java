package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play Games services (a sign-in service): the players of the games service.
 */
public class Games {
	public static final PlayersApi Players = new PlayersApi();

	public static class PlayersApi {
		public String getCurrentPlayerId(GoogleApiClient client) {
			return null; // pending: Google Play Games: sign-in and achievements
		}
	}
}
