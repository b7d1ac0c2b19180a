/*
 * Recomputes the user's prediction score from the stored results and pushes it to Google Play
 * Games leaderboards. It runs on its own thread, started by
 * TournamentLoader.startLeaderboardUpdate after the tournament config is loaded. For each match,
 * in the chronological order getAllMatches gives, it adds the prediction points to a grand total
 * and to one of six stage totals chosen by the match's leaderboard key, then marks the stored
 * result as updated. The total goes to AppData, and all seven scores are submitted both through
 * Games.Leaderboards and through GameCenterHelper.submitScore.
 */
package it.ixtelix.WC2014.ads;

import android.util.Log;

import com.google.android.gms.games.Games;

import it.ixtelix.WC2014.AppUtils;
import it.ixtelix.WC2014.PredictionUtils;
import it.ixtelix.WC2014.R;
import it.ixtelix.WC2014.gamecenter.GameCenterHelper;
import it.ixtelix.WC2014.storage.AppData;
import it.ixtelix.WC2014.storage.ResultStore;

import java.util.ArrayList;

class LeaderboardSubmitter implements Runnable {

	/**
	 * The loader supplies the activity used for the result store, the prediction points and the
	 * leaderboard id strings.
	 */
	final TournamentLoader loader;

	LeaderboardSubmitter(TournamentLoader loader) {
		this.loader = loader;
	}


	@Override
	public void run() {
        Log.e("WCAPP","-------------------- TREAHD INIT");
		// Any exception ends the run where it occurs, so scores not yet submitted are skipped; the
		// exception is only logged.
		try {
			TournamentParser config = AppData.getConfig();
			ResultStore store = AppData.getStore(loader.activity);

			// With no config loaded, nothing is computed or submitted.
			if (config != null) {
				GameResult gameResult;
				ArrayList<?> matches = config.getAllMatches();
				int totApp = 0;
				int lead01 = 0;
				int lead02 = 0;
				int lead03 = 0;
				int leadO = 0;
				int leadQ = 0;
				int leadF = 0;
				int points;
				for (int i = 0; i < matches.size(); i++) {
					// Let's now proceed with updating results
					gameResult = (GameResult) store.getEntries().get(
							((Match) matches.get(i)).getId());
					points = PredictionUtils.getPredictionPoints(
							(Match) matches.get(i), loader.activity);
					// A match counts only if the store has a result for its id and the points are
					// non-negative. For example, 3 points on a match keyed
					// leaderboard_high_scores_matchday_2 add 3 to both totApp and lead02, while a
					// match whose key matches none of the six still adds to totApp.
					if (gameResult != null && points >= 0) {
						totApp = totApp + points;

						if (AppUtils.getLeaderboardKey(((Match) matches.get(i)).getId()).equals("leaderboard_high_scores_matchday_1")) {
							lead01 = lead01 + points;
							Log.e("WCAPP","-------------------- leaderboard_lead01 -- " + lead01);
						}
						else if (AppUtils.getLeaderboardKey(((Match) matches.get(i)).getId()).equals("leaderboard_high_scores_matchday_2")) {
							lead02 = lead02 + points;
							Log.e("WCAPP","-------------------- leaderboard_lead02 -- " + lead02);
						}
						else if (AppUtils.getLeaderboardKey(((Match) matches.get(i)).getId()).equals("leaderboard_high_scores_matchday_3")) {
							lead03 = lead03 + points;
							Log.e("WCAPP","-------------------- leaderboard_lead03 -- " + lead03);
						}

						else if (AppUtils.getLeaderboardKey(((Match) matches.get(i)).getId()).equals("leaderboard_high_scores_round_of_16")) {
							leadO = leadO + points;
							Log.e("WCAPP","-------------------- leaderboard_leadO -- " + leadO);
						}

						else if (AppUtils.getLeaderboardKey(((Match) matches.get(i)).getId()).equals("leaderboard_high_scores_quarterfinals")) {
							leadQ = leadQ + points;
							Log.e("WCAPP","-------------------- leaderboard_leadQ -- " + leadQ);
						}

						else if (AppUtils.getLeaderboardKey(((Match) matches.get(i)).getId()).equals("leaderboard_high_scores_semifinals__final")) {
							leadF = leadF + points;
							Log.e("WCAPP","-------------------- leaderboard_leadF -- " + leadF);
						}
						// Runs only for counted matches, after their points have been added.
						store.updateResult((Match) matches.get(i), true);
					}
				}
				// The total is stored before any submission, so it is kept even if a submit below
				// throws.
				AppData.setPoints(totApp);

	Log.e("WCAPP","-------------------- *** invio dati a game center *** ----------------------");

				// Each stage total is submitted even when it is zero.
				Games.Leaderboards.submitScore(GameCenterHelper.getClient(), loader.activity.getResources().getString(R.string.leaderboard_high_score), totApp);

				Games.Leaderboards.submitScore(GameCenterHelper.getClient(), loader.activity.getResources().getString(R.string.leaderboard_high_scores_matchday_1), lead01);
				Games.Leaderboards.submitScore(GameCenterHelper.getClient(), loader.activity.getResources().getString(R.string.leaderboard_high_scores_matchday_2), lead02);
				Games.Leaderboards.submitScore(GameCenterHelper.getClient(), loader.activity.getResources().getString(R.string.leaderboard_high_scores_matchday_3), lead03);

				Games.Leaderboards.submitScore(GameCenterHelper.getClient(), loader.activity.getResources().getString(R.string.leaderboard_high_scores_round_of_16), leadO);
				Games.Leaderboards.submitScore(GameCenterHelper.getClient(), loader.activity.getResources().getString(R.string.leaderboard_high_scores_quarterfinals), leadQ);
				Games.Leaderboards.submitScore(GameCenterHelper.getClient(), loader.activity.getResources().getString(R.string.leaderboard_high_scores_semifinals__final), leadF);

				Log.e("WCAPP","-------------------- *** salvo dati nella variabile statica *** ----------------------");

				// The same seven scores, in the same order, are also handed to GameCenterHelper
				// with their leaderboard ids.
				GameCenterHelper.submitScore(totApp, loader.activity.getResources().getString(R.string.leaderboard_high_score));
				GameCenterHelper.submitScore(lead01, loader.activity.getResources().getString(R.string.leaderboard_high_scores_matchday_1));
				GameCenterHelper.submitScore(lead02, loader.activity.getResources().getString(R.string.leaderboard_high_scores_matchday_2));
				GameCenterHelper.submitScore(lead03, loader.activity.getResources().getString(R.string.leaderboard_high_scores_matchday_3));
				GameCenterHelper.submitScore(leadO, loader.activity.getResources().getString(R.string.leaderboard_high_scores_round_of_16));
				GameCenterHelper.submitScore(leadQ, loader.activity.getResources().getString(R.string.leaderboard_high_scores_quarterfinals));
				GameCenterHelper.submitScore(leadF, loader.activity.getResources().getString(R.string.leaderboard_high_scores_semifinals__final));


			}
		} catch (Exception e) {
			// Ignore errors
            Log.e("WCAPP","-- TREAHD EXCEPTION ---- " + e.toString() + " --- " + e.getMessage());
			Log.v("Thread", e.toString());
		}
	}

}
