/*
 * Scores a user's predicted match against the stored real result. getPredictionCode compares both
 * teams' predicted scores and the picked winner with the GameResult that AppData holds for the
 * match id, and encodes the outcome in three characters. getPredictionPoints turns that code into
 * points using AppUtils' constants, and getResultDrawableId turns it into a green, yellow or red
 * drawable.
 */
package it.ixtelix.WC2014;

import android.content.Context;

import it.ixtelix.WC2014.ads.GameResult;
import it.ixtelix.WC2014.ads.Match;
import it.ixtelix.WC2014.ads.Team;
import it.ixtelix.WC2014.storage.AppData;

import java.util.ArrayList;

public class PredictionUtils
{
	// Builds a three character code: outcome sign (S/N), winner pick (W/N/-), goals (*/H/V/N)
	public static String getPredictionCode(Match match, Context context)
	{
		ArrayList<Team> teams = match.getTeams();
		Team t1 = teams.get(0);
		int h = t1.getScore();
		String w1 = t1.getWinner();
		Team t2 = teams.get(1);
		int v = t2.getScore();
		String w2 = t2.getWinner();
		int predictedHomeScore = h;
		int predictedVisitingScore = v;
		String predictedWinner = "";
		int hasWinner = 0; // 1 when one of the teams has been picked as winner

		// Only whether each winner string is empty matters; when both are set, the home side
		// counts as the pick.
		if (w1.equals("") && w2.equals(""))
		{
			hasWinner = 0; // no winner picked
		}
		else if (!w1.equals(""))
		{
			predictedWinner = "1"; // home team picked
			hasWinner = 1;
		}
		else
		{
			predictedWinner = "2"; // visiting team picked
			hasWinner = 1;
		}

		// A score of 999 on either team skips scoring and returns an empty code, which
		// getPredictionPoints turns into -1.
		if (h != 999 && v != 999)
		{
			// Get the actual result of the match
			GameResult gameResult = (GameResult) AppData.getStore(context).getEntries().get(match.getId());
			String winner;
			String result;

			if (gameResult != null)
			{
				int homeGoals = gameResult.getHomeGoals();
				int visitingGoals = gameResult.getAwayGoals();
				String actualWinner = gameResult.getWinner();
				// The outcome matches when both the prediction and the result are draws, or when
				// the same side scored more. For example, predicting 2-1 against an actual 3-1
				// with no winner picked gives S-V.
				if ((predictedHomeScore == predictedVisitingScore && homeGoals == visitingGoals)
						|| (predictedHomeScore > predictedVisitingScore && homeGoals > visitingGoals)
						|| (predictedHomeScore < predictedVisitingScore && homeGoals < visitingGoals))
				{
					winner = "S-";
					// The pick is compared as the string "1" or "2" with the stored winner, so W
					// is earned only when the result stores its winner the same way.
					if (hasWinner != 0 && predictedWinner.equals(actualWinner))
						winner = "SW";
					if (hasWinner != 0 && !predictedWinner.equals(actualWinner))
						winner = "SN";
					if (hasWinner == 0)
						winner = "S-";

					// Both sides exact gives *, and neither gives N; the two checks below replace
					// N with H or V when only one side matches.
					result = predictedHomeScore == homeGoals && predictedVisitingScore == visitingGoals ? "*" : "N";
					if (predictedHomeScore == homeGoals && predictedVisitingScore != visitingGoals)
						result = "H";
					if (predictedHomeScore != homeGoals && predictedVisitingScore == visitingGoals)
						result = "V";
				}
				else
				{
					result = "N";
					winner = "N-";
				}
			}
			else
			{
				// With no stored result yet the code is N-N, which scores 0 and shows red.
				result = "N";
				winner = "N-";
			}

			String scoreInfo = winner + result;
			return scoreInfo;
		} 
		else
			return "";
	}

	/**
	 * Reads the code character by character: 30 for the right outcome, 10 more for a correct
	 * picked winner, and 10 for each side's exact goals. For example, SW* gives 30+10+10+10 = 60,
	 * S-V gives 40 and N-N gives 0, while -1 means no code was made.
	 */
	public static int getPredictionPoints(Match match, Context context)
	{
		int predictionPoints = 0;
		String scoreCode = PredictionUtils.getPredictionCode(match, context);

		// If score code has not been created -- do nothing
		if (!scoreCode.equals(""))
		{
			String scoreSymbol = scoreCode.substring(0, 1);
			String winnerSymbol = scoreCode.substring(1, 2);
			String resultSymbol = scoreCode.substring(2, 3);

			// Assign points
			predictionPoints = 0;
			if (scoreSymbol.equals("S"))
				predictionPoints = AppUtils.getExactScorePoints();
			if (winnerSymbol.equals("W"))
				predictionPoints += AppUtils.getResultBonusPoints();
			if (resultSymbol.equals("H") || resultSymbol.equals("*"))
				predictionPoints += AppUtils.getPartialPoints();
			if (resultSymbol.equals("V") || resultSymbol.equals("*"))
				predictionPoints += AppUtils.getPartialPoints();
		} 
		else
			predictionPoints = -1;
		
		return predictionPoints;
	}

	/**
	 * Green needs the exact score with a correct pick or no pick, red marks any wrong outcome, and
	 * yellow covers the rest, such as S-H or SN*. The drawable is looked up by name in the fixed
	 * package it.ixtelix.WC2014.
	 */
	public static int getResultDrawableId(Match match, Context context)
	{
		String scoreCode = PredictionUtils.getPredictionCode(match, context);
		String scoreSymbol = scoreCode.substring(0, 1);
		String winnerSymbol = scoreCode.substring(1, 2);
		String resultSymbol = scoreCode.substring(2, 3);
		
		String colorName = "yellow";
		// Set correct color for scoring
		if (scoreSymbol.equals("S") && (winnerSymbol.equals("W") || winnerSymbol.equals("-")) && resultSymbol.equals("*"))
			colorName = "green";
		if (scoreSymbol.equals("N"))
			colorName = "red";
		int resultResId = context.getResources().getIdentifier(colorName, "drawable", "it.ixtelix.WC2014");
		return resultResId;
	}
}
