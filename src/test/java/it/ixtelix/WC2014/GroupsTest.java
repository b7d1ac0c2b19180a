/*
 * Robolectric tests of the group standings screen and a group's match list. Each test starts home
 * first so the tournament is loaded. Paging across groups, the help overlay and the hand-off of
 * match taps through the screen stack are driven by button clicks and checked against the rows
 * behind each list.
 */
package it.ixtelix.WC2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import it.ixtelix.WC2014.storage.AppData;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The groups screen and a group's matches. */
public class GroupsTest extends AppTest {

	@Before
	public void home() {
		start(MainActivity.class);
	}

	@Test
	public void groupStandingsWalkFromAToH() {
		GironiActivity gironi = start(GironiActivity.class);
		click(gironi, R.id.ContenitoreInfo);
		ListView list = gironi.findViewById(R.id.gir_lst01);
		assertEquals("Group A", text(gironi, R.id.girb_title));
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Brazil", row(list, 0).get("name"));
		// The row maps hold boxed Integer values, which is why an int literal compares equal here.
		assertEquals(7, row(list, 0).get("Points"));
		assertEquals(7, row(list, 0).get("GF"));
		assertEquals("Cameroon", row(list, 3).get("name"));
		assertEquals(9, row(list, 3).get("GA"));

		// Back on Group A leaves it at A; paging does not wrap around.
		click(gironi, R.id.girb_btnIndietro);
		assertEquals("Group A", text(gironi, R.id.girb_title));
		// Eight forward taps from A stop at H, the last group.
		for (int i = 0; i < 8; i++)
			click(gironi, R.id.girb_btnAvanti);
		assertEquals("Group H", text(gironi, R.id.girb_title));
		assertEquals("Belgium", row(list, 0).get("name"));
		click(gironi, R.id.girb_btnIndietro);
		assertEquals("Group G", text(gironi, R.id.girb_title));
		assertEquals("Germany", row(list, 0).get("name"));
	}

	@Test
	public void groupsOpenWithTheirButtonsOffWhileNoTournamentIsLoaded() {
		// With no config loaded, the screen must open without an error dialog.
		AppData.setConfig(null);
		GironiActivity gironi = start(GironiActivity.class);
		assertNoErrorAlert(gironi);
		assertFalse(gironi.findViewById(R.id.girb_btnAvanti).isEnabled());
	}

	@Test
	public void teamRowOpensTheTeamsPage() {
		GironiActivity gironi = start(GironiActivity.class);
		ListView list = gironi.findViewById(R.id.gir_lst01);
		// The visible child is passed as the row view; this relies on setup having laid out the
		// list.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent page = nextStarted(gironi);
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("Brazil", page.getStringExtra(PKG + "title"));
		assertEquals(gironi.getString(R.string.BRA_u), page.getStringExtra(PKG + "url"));
	}

	@Test
	public void infoOverlayShowsAndHidesAndHoldsTheButtons() {
		GironiActivity gironi = start(GironiActivity.class);
		View info = gironi.findViewById(R.id.ContenitoreInfo);
		click(gironi, R.id.ContenitoreInfo);
		assertEquals(View.GONE, info.getVisibility());
		click(gironi, R.id.gir_btnInfo);
		assertEquals(View.VISIBLE, info.getVisibility());
		// While the overlay is shown, the forward tap does not change the group.
		click(gironi, R.id.girb_btnAvanti);
		assertEquals("Group A", text(gironi, R.id.girb_title));
		click(gironi, R.id.ContenitoreInfo);
		assertEquals(View.GONE, info.getVisibility());
	}

	@Test
	public void matchesOfAGroupWithResultsAndPaging() {
		// A controller is kept so the groups screen can be paused and resumed around the screens
		// opened above it.
		ActivityController<GironiActivity> groups = Robolectric.buildActivity(GironiActivity.class).setup();
		GironiActivity gironi = groups.get();
		click(gironi, R.id.ContenitoreInfo);
		click(gironi, R.id.girb_btnAvanti);
		click(gironi, R.id.girb_btnPartite);
		Intent intent = nextStarted(gironi);
		assertEquals(PartiteActivity.class.getName(), intent.getComponent().getClassName());
		// One forward tap from A makes the group index 1, which is passed on.
		assertEquals(1, intent.getIntExtra(PKG + "nGirone", -1));
		// Paused because the match list now comes in front of it.
		groups.pause();

		PartiteActivity partite = start(PartiteActivity.class, intent);
		click(partite, R.id.ContenitoreInfo);
		ListView list = partite.findViewById(R.id.par_lst01);
		assertEquals("Group B", text(partite, R.id.parb_title));
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("Spain", row(list, 0).get("SquadraCasa"));
		assertEquals("1 - 5", row(list, 0).get("Risultato"));
		click(partite, R.id.parb_Layout_btnAvanti);
		assertEquals("Group C", text(partite, R.id.parb_title));
		assertEquals("Colombia", row(list, 0).get("SquadraCasa"));
		// From C, three back taps reach A and the third is ignored.
		for (int i = 0; i < 3; i++)
			click(partite, R.id.parb_Layout_btnIndietro);
		assertEquals("Group A", text(partite, R.id.parb_title));

		// the list closes and the screen below it opens the match, as the app's screen stack does
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(partite.isFinishing());
		// Resuming the screen below is what makes it start the match detail.
		groups.resume();
		Intent detail = nextStarted(gironi);
		assertEquals(DettaglioPartiteActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("A010", detail.getStringExtra(PKG + "matchId"));

		// closing the match goes back to the list
		groups.pause();
		DettaglioPartiteActivity match = start(DettaglioPartiteActivity.class, detail);
		click(match, R.id.ContenitoreInfo);
		click(match, R.id.btnChiudi);
		assertTrue(match.isFinishing());
		groups.resume();
		// On resume after the detail closes, the screen below reopens the match list.
		assertEquals(PartiteActivity.class.getName(), nextStarted(gironi).getComponent().getClassName());
	}

	/**
	 * Without the overlay tap, the close button would sit underneath the overlay.
	 */
	@Test
	public void closeButtonClosesTheMatches() {
		PartiteActivity partite = start(PartiteActivity.class);
		click(partite, R.id.ContenitoreInfo);
		click(partite, R.id.parb_Layout_btnChiudi);
		assertTrue(partite.isFinishing());
	}
}
