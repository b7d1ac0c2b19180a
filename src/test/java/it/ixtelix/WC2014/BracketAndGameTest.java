/*
 * Robolectric tests of the knockout bracket list and the game list. They check row contents
 * through the maps behind each list row, check which taps start a detail screen, and check the
 * leaderboard button's dependence on sign-in state.
 */
package it.ixtelix.WC2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import it.ixtelix.WC2014.gamecenter.GameCenterHelper;


import org.junit.Before;
import org.junit.Test;

/** The knockout bracket and the game screen. */
public class BracketAndGameTest extends AppTest {

	/**
	 * Starting home loads the tournament config that both screens read.
	 */
	@Before
	public void home() {
		start(MainActivity.class);
	}

	/**
	 * Passes a freshly built row view; the position is also used as the row id.
	 */
	private static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	@Test
	public void bracketShowsTheFourStagesAndOpensAMatch() {
		FinaliActivity finali = start(FinaliActivity.class);
		click(finali, R.id.ContenitoreInfo);
		ListView list = finali.findViewById(R.id.fin_lst01);
		// 20 rows: 4 stage titles plus 8, 4, 2 and 2 match rows (titles at 0, 9, 14 and 17).
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("Round of 16", row(list, 0).get("titleFinali"));
		assertEquals("Quarter-finals", row(list, 9).get("titleFinali"));
		assertEquals("Semi-finals", row(list, 14).get("titleFinali"));
		assertEquals("Finals", row(list, 17).get("titleFinali"));
		assertEquals("Brazil", row(list, 1).get("SquadraCasa"));
		assertEquals("1 - 1", row(list, 1).get("Risultato"));
		assertEquals("1 - 7", row(list, 15).get("Risultato"));
		assertEquals("Match for third place", row(list, 18).get("Risultato"));
		assertEquals("Argentina", row(list, 19).get("SquadraOspite"));

		// Row 9 is a stage title, so tapping it starts nothing.
		tapRow(list, 9);
		assertNull(nextStarted(finali));
		tapRow(list, 15);
		Intent detail = nextStarted(finali);
		assertEquals(DettaglioPartiteActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("S011", detail.getStringExtra(PKG + "matchId"));
	}

	@Test
	public void bracketScrollsToTheLatestPlayedMatch() throws Exception {
		// the semi-finals not played yet: the latest played match is the fourth quarter-final
		useData(start(MainActivity.class), "GolF=\"1\" Winner=\"\" goNext=\"\" Pos=\"1\" Marcatori=\"Oscar", "GolF=\"999\" Winner=\"\" goNext=\"\" Pos=\"999\" Marcatori=\"Oscar",
				"Id=\"NED\" GolF=\"0\" Winner=\"\" goNext=\"\" Pos=\"1\" Marcatori=\"\" YC=\"\" RC=\"\"/>\n  <squadraP Id=\"ARG\"",
				"Id=\"NED\" GolF=\"999\" Winner=\"\" goNext=\"\" Pos=\"999\" Marcatori=\"\" YC=\"\" RC=\"\"/>\n  <squadraP Id=\"ARG\"");
		FinaliActivity finali = start(FinaliActivity.class);
		click(finali, R.id.ContenitoreInfo);
		ListView list = finali.findViewById(R.id.fin_lst01);
		// the row of Q014: after the round of 16's title and eight matches, and its own title
		assertEquals(13, list.getSelectedItemPosition());
	}

	@Test
	public void gameScreenListsAllMatchesAndOpensTheLeaderboardsWhenSignedIn() {
		GiocoActivity gioco = start(GiocoActivity.class);
		click(gioco, R.id.ContenitoreInfo);
		ListView rows = gioco.findViewById(R.id.gio_lst01);
		// 64 rows, one per match with no title rows, unlike the bracket.
		assertEquals(64, rows.getAdapter().getCount());
		assertEquals("Brazil", row(rows, 0).get("SquadraCasa"));
		assertEquals("n.p.", row(rows, 0).get("NP"));
		assertEquals("0p", row(rows, 63).get("Score"));

		click(gioco, R.id.imgGameCenter);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", nextStarted(gioco).getAction());
		// With sign-in cleared, the same tap starts nothing.
		GameCenterHelper.setSignedIn(false);
		click(gioco, R.id.imgGameCenter);
		assertNull(nextStarted(gioco));
	}
}
