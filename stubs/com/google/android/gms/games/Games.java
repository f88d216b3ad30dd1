package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for Google Play Games services (a sign-in service): the device's local player, signed in
 * through a connected GoogleApiClient, and that player's achievements, kept in memory and printed
 * as they change. The achievements screen is given as an intent; the service's screens are not
 * here to show it. A client that is not connected is refused, as by the service.
 */
public class Games {
	/** The local player of this device. */
	static final String LOCAL_PLAYER = "g" + (100000000 + new Random().nextInt(900000000));

	public static final PlayersApi Players = new PlayersApi();
	public static final AchievementsApi Achievements = new AchievementsApi();

	static void check(GoogleApiClient client) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected");
		}
	}

	public static class PlayersApi {
		public String getCurrentPlayerId(GoogleApiClient client) {
			check(client);
			return LOCAL_PLAYER;
		}
	}

	/** One achievement of the local player. */
	public static class Achievement {
		public int steps;
		public boolean revealed;
		public boolean unlocked;

		@Override
		public String toString() {
			return "steps " + steps + (revealed ? ", revealed" : "") + (unlocked ? ", unlocked" : "");
		}
	}

	public static class AchievementsApi {
		public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

		/** The local player's achievements by id. */
		public final Map<String, Achievement> state = new HashMap<String, Achievement>();

		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW_ACHIEVEMENTS).putExtra("player_id", Players.getCurrentPlayerId(client));
		}

		public void increment(GoogleApiClient client, String id, int numSteps) {
			achievement(client, id).steps += numSteps;
			changed(id);
		}

		/** Sets the steps to at least numSteps: it never takes steps away. */
		public void setSteps(GoogleApiClient client, String id, int numSteps) {
			Achievement achievement = achievement(client, id);
			achievement.steps = Math.max(achievement.steps, numSteps);
			changed(id);
		}

		public void reveal(GoogleApiClient client, String id) {
			achievement(client, id).revealed = true;
			changed(id);
		}

		/** Unlocking also reveals. */
		public void unlock(GoogleApiClient client, String id) {
			Achievement achievement = achievement(client, id);
			achievement.revealed = true;
			achievement.unlocked = true;
			changed(id);
		}

		private synchronized Achievement achievement(GoogleApiClient client, String id) {
			check(client);
			Achievement achievement = state.get(id);
			if (achievement == null) {
				achievement = new Achievement();
				state.put(id, achievement);
			}
			return achievement;
		}

		private void changed(String id) {
			System.out.println("Games: achievement " + id + ": " + state.get(id));
		}
	}
}
