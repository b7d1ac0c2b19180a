/*
 * Opens matches on the detail screen by id and checks its labels, its cards panel, and the screens
 * and dialog it starts: the stadium and team pages, the media disclaimer and the statistics
 * screen. Each test begins from a freshly started MainActivity. Where one test follows several
 * flows, clearScreenStack runs between them before the match is opened again. The statistics tests
 * build StatisticheActivity in one of two ways: from the intent the detail screen started, or from
 * a bare matchId extra after the data has been edited with useData.
 */
package it.ixtelix.WC2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** A match's detail with its pages, and its prediction statistics. */
public class MatchDetailTest extends AppTest {

	@Before
	public void home() {
		start(MainActivity.class);
	}

	@Test
	public void playedMatchShowsTeamsResultScorersAndCards() {
		DettaglioPartiteActivity detail = detail("A010");
		assertEquals("Group A", text(detail, R.id.titolo));
		assertEquals("Brazil", text(detail, R.id.lblSquadra1));
		assertEquals("Croatia", text(detail, R.id.lblSquadra2));
		assertEquals("3", text(detail, R.id.lblGolF1));
		assertEquals("1", text(detail, R.id.lblGolF2));
		assertEquals("Arena de Sao Paulo, Sao Paulo", text(detail, R.id.lblStadio));
		// Only the year is checked, so neither the date's format nor the time zone the test runs
		// in can break it.
		assertTrue(text(detail, R.id.lblData).contains("2014"));
		// Scorers come one per line in goal order, and added time is written as 90+1'.
		assertEquals("Neymar 29'\nNeymar 71'\nOscar 90+1'", text(detail, R.id.txtGol1));
		// An own goal appears in the column of the team it counted for, here the second one,
		// marked (og).
		assertEquals("Marcelo 11' (og)", text(detail, R.id.txtGol2));

		View cards = detail.findViewById(R.id.ContenitoreYR);
		// For this played group match the cards button is enabled; O011 below shows it disabled.
		assertTrue(detail.findViewById(R.id.btnYR).isEnabled());
		click(detail, R.id.btnYR);
		assertEquals(View.VISIBLE, cards.getVisibility());
		assertEquals("Neymar 27'", text(detail, R.id.txtYC1));
		// Tapping the shown panel itself hides it again, with GONE rather than INVISIBLE, so it
		// gives back its space.
		click(detail, R.id.ContenitoreYR);
		assertEquals(View.GONE, cards.getVisibility());
	}

	@Test
	public void knockoutMatchShowsItsRoundNoteAndNoCardsButton() {
		DettaglioPartiteActivity detail = detail("O011");
		assertEquals("Round of 16", text(detail, R.id.titolo));
		// The note runs over two lines: first how the match ended, then the shoot-out winner and
		// score.
		assertEquals("After extra time\nBrazil won 3-2 on penalties", text(detail, R.id.lblRisultato));
		assertFalse(detail.findViewById(R.id.btnYR).isEnabled());
	}

	/**
	 * The fixed 360x640 dp xhdpi screen makes the text wrap at a known width. NATIVE graphics
	 * measure text with real fonts, so the heights compared below are meaningful.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void longestNoteAndScorersShowWhole() throws Exception {
		assertShowsWhole(detail("O011"), R.id.lblRisultato);
		clearScreenStack();
		assertShowsWhole(detail("S011"), R.id.txtGol2);
	}

	/**
	 * Passes when the text's laid-out height fits inside the view's height less its top and bottom
	 * padding. For example, in a 200 px view with 10 px padding on each side, text up to 180 px
	 * high passes and anything taller is cut off. The view must already be laid out, since
	 * getLayout() is null before that.
	 */
	private static void assertShowsWhole(Activity activity, int id) {
		TextView view = activity.findViewById(id);
		assertTrue(view.getLayout().getHeight() <= view.getHeight() - view.getTotalPaddingTop() - view.getTotalPaddingBottom());
	}

	@Test
	public void stadiumTeamAndHighlightsPagesOpen() throws Exception {
		DettaglioPartiteActivity detail = detail("A010");
		// The stadium row starts a page whose title and url extras, keyed with PKG as a prefix,
		// carry the venue and its string resource.
		click(detail, R.id.Layout_Stadio);
		Intent page = nextStarted(detail);
		assertEquals("Arena de Sao Paulo, Sao Paulo", page.getStringExtra(PKG + "title"));
		assertEquals(detail.getString(R.string.Arena_de_Sao_Paulo_Sao_Paulo), page.getStringExtra(PKG + "url"));

		clearScreenStack();
		detail = detail("A010");
		// The second team's cup icon opens that team's page, which is Croatia for A010.
		click(detail, R.id.txtCup2);
		page = nextStarted(detail);
		assertEquals("Croatia", page.getStringExtra(PKG + "title"));
		assertEquals(detail.getString(R.string.CRO_t), page.getStringExtra(PKG + "url"));

		clearScreenStack();
		detail = detail("A010");
		click(detail, R.id.btnMedia);
		AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alertMessage().contains("https://en.wikipedia.org/wiki/2014_FIFA_World_Cup_Group_A"));
		disclaimer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// idle() runs the work the button posted, so any activity it started is already recorded
		// when nextStarted is asked.
		idle();
		assertEquals(null, nextStarted(detail));
		// Declining started nothing. Tapping again raises a new dialog, and accepting it starts
		// WebActivity with the group's article as its url extra.
		click(detail, R.id.btnMedia);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		page = nextStarted(detail);
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("https://en.wikipedia.org/wiki/2014_FIFA_World_Cup_Group_A", page.getStringExtra(PKG + "url"));
	}

	@Test
	public void statisticsShowTheSharesAndMostPredictedScores() {
		DettaglioPartiteActivity detail = detail("A010");
		click(detail, R.id.btnStats);
		Intent intent = nextStarted(detail);
		assertEquals(StatisticheActivity.class.getName(), intent.getComponent().getClassName());

		// The statistics screen is built from the very intent the detail screen started, so it
		// reads the extras that screen passed on.
		StatisticheActivity stats = start(StatisticheActivity.class, intent);
		assertEquals("Brazil", text(stats, R.id.sta_lblSquadraCasa));
		// The three shares add up to 100.0: 41.1 + 16.1 + 42.8.
		assertEquals("41.1 %", text(stats, R.id.sta_per1));
		assertEquals("16.1 %", text(stats, R.id.sta_perx));
		assertEquals("42.8 %", text(stats, R.id.sta_per2));
		assertEquals("Based on 1274 predictions", text(stats, R.id.sta_perTot));
		// Score lines are written as a leading space, the score, then the share in brackets.
		assertEquals(" 1 - 2  ( 20.2%)", text(stats, R.id.sta_result1));
		// two scores predicted as often both show, in the order of the data
		assertEquals(" 1 - 0  ( 7.9%)", text(stats, R.id.sta_result3));
		assertEquals(" Ovr - 0  ( 7.9%)", text(stats, R.id.sta_result4));
		// The remainder line uses another layout, with spaces inside the brackets and before the
		// %.
		assertEquals("Other ( 46.9 % )", text(stats, R.id.sta_result6));
		click(stats, R.id.sta_layout_btnClose);
		assertTrue(stats.isFinishing());
	}

	@Test
	public void statisticsOfAFinalWithOneTeamStillOpenShowTheOther() throws Exception {
		// useData swaps one text for another in the app's data. Here the ARG squadraP entries with
		// GolF 999 lose their Id, so the final keeps only one named team.
		useData(RuntimeEnvironment.getApplication(), "<squadraP Id=\"ARG\" GolF=\"999\"", "<squadraP Id=\"\" GolF=\"999\"");
		StatisticheActivity stats = start(StatisticheActivity.class, withExtra("matchId", "Z012"));
		// The screen must open with no error alert despite the empty team, and still name the
		// other team as home.
		assertNoErrorAlert(stats);
		assertEquals("Germany", text(stats, R.id.sta_lblSquadraCasa));
	}
}
