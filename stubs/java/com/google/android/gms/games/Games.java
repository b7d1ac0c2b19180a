// Stand-in for Google's games API (the games service is not rebuilt here): scores go to the
// client's record, and the leaderboards screen is an intent that no installed app handles.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Games {
	public static class Leaderboards {
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			// Overwrites with any score; Google's leaderboards keep only the player's best.
			client.scores.put(leaderboardId, score);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}
	}
}
