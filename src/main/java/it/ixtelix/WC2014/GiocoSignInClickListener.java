/*
 * When a Play Games session exists, launches the all-leaderboards screen for a result and scrolls
 * the game list to the current match; otherwise the click does nothing.
 */
package it.ixtelix.WC2014;

import android.view.View;

import com.google.android.gms.games.Games;

import it.ixtelix.WC2014.gamecenter.GameCenterHelper;

class GiocoSignInClickListener implements View.OnClickListener {
	final GiocoActivity activity;
	
	GiocoSignInClickListener(GiocoActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onClick(View v) {
		if (GameCenterHelper.isSignedIn()) {
			activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(GameCenterHelper.getClient()), activity.requestCode);
			activity.scrollToCurrentMatch(true);
		}
	}
	
}
