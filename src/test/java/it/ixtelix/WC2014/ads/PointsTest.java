/*
 * Predicts 2-1 on the final, edits the data so the final reads as played 1-0, and checks the
 * points in three places: the detail's result table, the GiocoActivity list row, and the scores
 * LeaderboardSubmitter gives to the games client. The second test only waits for the submission
 * that follows the home screen's data load.
 */
package it.ixtelix.WC2014.ads;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import it.ixtelix.WC2014.AppTest;
import it.ixtelix.WC2014.DettaglioPartiteActivity;
import it.ixtelix.WC2014.GiocoActivity;
import it.ixtelix.WC2014.MainActivity;
import it.ixtelix.WC2014.R;
import it.ixtelix.WC2014.gamecenter.GameCenterHelper;
import it.ixtelix.WC2014.storage.AppData;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;

import org.junit.Test;

/** Points of the predictions on played matches, and the leaderboards they are submitted to. */
public class PointsTest extends AppTest {

	@Test
	public void aPredictionOnAPlayedMatchEarnsItsPoints() throws Exception {
		MainActivity home = start(MainActivity.class);
		openFinal(home);
		DettaglioPartiteActivity detail = detail("Z012");
		click(detail, R.id.btnPronPiuTeam1);
		click(detail, R.id.btnPronPiuTeam1);
		click(detail, R.id.btnPronPiuTeam2);
		click(detail, R.id.btnPronSubmit);

		// the final is played: Germany 1 Argentina 0 (predicted 2-1: right sign, no exact side)
		useData(home, "Id=\"GER\" GolF=\"999\" Winner=\"\" goNext=\"\" Pos=\"999\"", "Id=\"GER\" GolF=\"1\" Winner=\"\" goNext=\"\" Pos=\"1\"",
				"Id=\"ARG\" GolF=\"999\" Winner=\"\" goNext=\"\" Pos=\"999\"", "Id=\"ARG\" GolF=\"0\" Winner=\"\" goNext=\"\" Pos=\"1\"");
		// The stack is cleared and the detail reopened so it reads the edited data.
		clearScreenStack();
		detail = detail("Z012");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.viewPredRes).getVisibility());
		// The prediction shows as the team ids around the predicted score.
		assertEquals("GER 2-1 ARG", text(detail, R.id.lblPred));
		assertEquals("30", text(detail, R.id.lblTabP1));
		assertEquals("0", text(detail, R.id.lblTabP2));
		assertEquals("30", text(detail, R.id.lblTabP5));

		GiocoActivity gioco = start(GiocoActivity.class);
		// Row 63 is the final, the last of the 64 matches in kick-off order.
		Map row = row((ListView) gioco.findViewById(R.id.gio_lst01), 63);
		assertEquals("(2-1)", row.get("NP"));
		assertEquals("30p", row.get("Score"));
		assertEquals(R.drawable.yellow, row.get("imgScore"));

		// run() is called on the test thread, so its results are in place when it returns.
		new LeaderboardSubmitter(new TournamentLoader(gioco)).run();
		assertEquals(30, (int) AppData.getPoints());
		GoogleApiClient games = GameCenterHelper.getClient();
		// The client keeps the last score per leaderboard. The overall board and the board of
		// Z012's stage get 30, while matchday 1 gets 0.
		assertEquals(30L, (long) games.scores.get(gioco.getString(R.string.leaderboard_high_score)));
		assertEquals(30L, (long) games.scores.get(gioco.getString(R.string.leaderboard_high_scores_semifinals__final)));
		assertEquals(0L, (long) games.scores.get(gioco.getString(R.string.leaderboard_high_scores_matchday_1)));
		// A newly started GiocoActivity shows the new total.
		assertEquals("Points: 30", text(start(GiocoActivity.class), R.id.ScoreGame));
	}

	@Test
	public void leaderboardTotalsAreSubmittedAfterADataLoad() throws Exception {
		start(MainActivity.class);
		GoogleApiClient games = GameCenterHelper.getClient();
		// Polls up to 100 × 50 ms, about 5 s, because the seven submissions are not all done when
		// start returns.
		for (int i = 0; i < 100 && games.scores.size() < 7; i++)
			Thread.sleep(50);
		assertEquals(7, games.scores.size());
		assertEquals(0L, (long) games.scores.get("leaderboard_high_score"));
		assertEquals(0, (int) AppData.getPoints());
	}
}
