/*
 * Checks the rules under the screens directly: stage, code and leaderboard keys derived from match
 * ids; points and icons for a prediction; which matches the flags open; the order the tournament
 * data is read in; the settings store; TextCodec round trips; and the screen's 2:3 border. Most
 * tests start MainActivity before AppData.getConfig() or the store is used. The scoring test
 * writes predictions straight into AppData's store before asking PredictionUtils.
 */
package it.ixtelix.WC2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RelativeLayout;

import it.ixtelix.WC2014.ads.GameResult;
import it.ixtelix.WC2014.ads.Match;
import it.ixtelix.WC2014.ads.PlayedMatchChecker;
import it.ixtelix.WC2014.ads.Standing;
import it.ixtelix.WC2014.ads.Team;
import it.ixtelix.WC2014.ads.TournamentParser;
import it.ixtelix.WC2014.storage.AppData;

import java.util.Date;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The rules that the jobs rest on. */
public class RulesTest extends AppTest {

	@Test
	public void stagesAndLeaderboardsFollowTheMatchIds() {
		// A group letter gives G, while O and Z ids both give F.
		assertEquals("G", AppUtils.getStageType("A010"));
		assertEquals("F", AppUtils.getStageType("O011"));
		assertEquals("F", AppUtils.getStageType("Z012"));
		// Q011 and Q021 differ only in their second digit, which turns A into R; Z011 gets -.
		assertEquals("A", AppUtils.getStageCode("Q011"));
		assertEquals("R", AppUtils.getStageCode("Q021"));
		assertEquals("-", AppUtils.getStageCode("Z011"));
		// The matchday follows the digit after the letter: C011 gives 1 and H030 gives 3.
		assertEquals("leaderboard_high_scores_matchday_1", AppUtils.getLeaderboardKey("C011"));
		assertEquals("leaderboard_high_scores_matchday_3", AppUtils.getLeaderboardKey("H030"));
		assertEquals("leaderboard_high_scores_round_of_16", AppUtils.getLeaderboardKey("O018"));
		assertEquals("leaderboard_high_scores_quarterfinals", AppUtils.getLeaderboardKey("Q011"));
		assertEquals("leaderboard_high_scores_semifinals__final", AppUtils.getLeaderboardKey("Z012"));
		// The same padded form, with Ovr, appears in the statistics lines.
		assertEquals(" Ovr - 2 ", AppUtils.formatScorePair("O2"));
	}

	/**
	 * Builds a Z012 match with GER at home and ARG away. The side named by throughOnPenalties ("1"
	 * or "2") gets S in its third Team field, and any other value marks neither side.
	 */
	private static Match finalPlayed(int home, int away, String throughOnPenalties) {
		Match match = new Match("Z012", "", new Date(), "", "", "", "", "", "", "", "");
		match.addTeam(new Team("GER", home, throughOnPenalties.equals("1") ? "S" : "", "", 1, "", "", ""));
		match.addTeam(new Team("ARG", away, throughOnPenalties.equals("2") ? "S" : "", "", 1, "", "", ""));
		return match;
	}

	/**
	 * Overwrites Z012's entry in the shared store, so each call replaces the previous prediction.
	 * Passing icon 0 skips the icon check.
	 */
	private static void assertScore(Context context, int points, int icon, Match match, int home, int away, String pick) {
		GameResult prediction = new GameResult();
		prediction.setValues("Z012", home, away, pick, false);
		AppData.getStore(context).getEntries().put("Z012", prediction);
		assertEquals(points, PredictionUtils.getPredictionPoints(match, context));
		if (icon != 0)
			assertEquals(icon, PredictionUtils.getResultDrawableId(match, context));
	}

	@Test
	public void pointsAndIconsForSignGoalsAndWinner() {
		Context context = start(MainActivity.class);
		Match twoOne = finalPlayed(2, 1, "");
		// Against 2-1, the exact score earns 50 (green). A prediction of 2-0 gets the sign and the
		// home goals right, for 40; 3-2 gets only the sign, for 30; both of these are yellow. A
		// prediction of 1-2 has the wrong sign and earns 0 (red).
		assertScore(context, 50, R.drawable.green, twoOne, 2, 1, "");
		assertScore(context, 40, R.drawable.yellow, twoOne, 2, 0, "");
		assertScore(context, 30, R.drawable.yellow, twoOne, 3, 2, "");
		assertScore(context, 0, R.drawable.red, twoOne, 1, 2, "");
		Match drawnArgentinaThrough = finalPlayed(1, 1, "2");
		// In a 1-1 draw, the exact score plus the right winner earns 60 and green. The wrong
		// winner drops it to 50, and the icon turns yellow.
		assertScore(context, 60, R.drawable.green, drawnArgentinaThrough, 1, 1, "2");
		assertScore(context, 50, R.drawable.yellow, drawnArgentinaThrough, 1, 1, "1");
		// With 999 goals on both sides, the points come back as -1; the icon is not checked.
		assertScore(context, -1, 0, finalPlayed(999, 999, ""), 1, 1, "1");
	}

	@Test
	public void onlyTheMatchesInTheFlagsAreOpenForPrediction() throws Exception {
		MainActivity home = start(MainActivity.class);
		TournamentParser tournament = AppData.getConfig();
		Match thirdPlace = tournament.findMatch("Z011");
		// The checker is built around Z011. Z011 and Z012 are open for prediction, while S011 and
		// A010 are not.
		PlayedMatchChecker flags = new PlayedMatchChecker(thirdPlace, home);
		assertTrue(flags.isOpenForPrediction(thirdPlace));
		assertTrue(flags.isOpenForPrediction(tournament.findMatch("Z012")));
		assertFalse(flags.isOpenForPrediction(tournament.findMatch("S011")));
		assertFalse(flags.isOpenForPrediction(tournament.findMatch("A010")));
	}

	@Test
	public void tournamentIsReadInKickOffOrderAndGroupPlaces() {
		start(MainActivity.class);
		TournamentParser tournament = AppData.getConfig();
		// The list is in kick-off order, so index 6 is D011 ahead of C011. There are 64 matches,
		// with Z012 last at index 63.
		assertEquals("A010", ((Match) tournament.getAllMatches().get(0)).getId());
		// the Recife match of 14 June kicked off at 01:00 GMT, after the Manaus one
		assertEquals("D011", ((Match) tournament.getAllMatches().get(6)).getId());
		assertEquals("C011", ((Match) tournament.getAllMatches().get(7)).getId());
		assertEquals("Z012", ((Match) tournament.getAllMatches().get(63)).getId());
		assertEquals("S012", tournament.getLatestMatchId());
		assertEquals("C031", tournament.findMatch("C031").getId());
		// An unknown id gives null rather than throwing.
		assertNull(tournament.findMatch("O019"));
		// Standings list ARG first and IRN fourth, and F031 is the group's sixth match.
		assertEquals("ARG", ((Standing) tournament.getGroup("F").getStandings().get(0)).getTeamId());
		assertEquals("IRN", ((Standing) tournament.getGroup("F").getStandings().get(3)).getTeamId());
		assertEquals("F031", ((Match) tournament.getGroup("F").getMatches().get(5)).getId());
	}

	@Test
	public void settingsKeepHelpAdvertisingAndThePercent() throws Exception {
		Context context = start(MainActivity.class);
		SettingsStore settings = new SettingsStore();
		settings.loadSettings(context);
		assertTrue(settings.isAdvertisingEnabled(context));
		settings.setAdvertising(false, context);
		assertTrue(settings.isHelpPending("ViewEight"));
		settings.saveHelpSetting("ViewEight", false, context);
		settings.setGADInterstitialPerc(" 25 ");

		// A second store loaded from the same context sees every change, so the setters and
		// saveHelpSetting persist at once.
		SettingsStore reloaded = new SettingsStore();
		reloaded.loadSettings(context);
		assertFalse(reloaded.isAdvertisingEnabled(context));
		assertFalse(reloaded.isHelpPending("ViewEight"));
		// The percent is trimmed, so " 25 " reads as 25, and an empty value reads as 0.
		assertEquals(25, reloaded.getGADInterstitialPercent());
		reloaded.setGADInterstitialPerc("");
		assertEquals(0, reloaded.getGADInterstitialPercent());
	}

	@Test
	public void codecTablesRoundTrip() {
		// Pins encode's output for a fixed input, so a change to the tables can't go unnoticed.
		assertEquals("626446", new TextCodec("OPE").encode());
		String query = new TextCodec("WC2014-Z012-U-X-22-1-21").encode();
		assertEquals("WC2014-Z012-U-X-22-1-21", new TextCodec(query).decode());
		// Case, the space and the dot don't survive a round trip: lower case comes back upper
		// case, and the space and dot are dropped.
		assertEquals("OPE1GERARG", new TextCodec(new TextCodec("ope1 ger.arg").encode()).decode());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void screensKeepTheirTwoByThreeShapeCentred() {
		RelativeLayout.LayoutParams border = (RelativeLayout.LayoutParams) start(MainActivity.class).findViewById(R.id.Bordo).getLayoutParams();
		assertEquals(720, border.width);
		assertEquals(1080, border.height);
		assertEquals(0, border.leftMargin);
		assertEquals(100, border.topMargin);
	}
}
