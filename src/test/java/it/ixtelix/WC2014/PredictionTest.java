/*
 * Plays the prediction game on the final, Z012, through the detail screen's plus, minus, winner
 * and submit buttons. It then checks where each prediction ends up: the alert shown, the entry in
 * AppData's store, and the QRY the stats service of StubServers received. Before each test the
 * servers are started and their static query log is cleared, so the log counts only this test's
 * sends. lastQuery decodes the newest entry with TextCodec. The last test reloads the store from
 * its file, then edits and deletes that file to see what load keeps.
 */
package it.ixtelix.WC2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import it.ixtelix.WC2014.ads.GameResult;
import it.ixtelix.WC2014.storage.AppData;
import it.ixtelix.WC2014.storage.ResultStore;

import java.io.File;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

import wcapp.StubServers;

/** The score-prediction game on a match open for it, and the store that keeps the predictions. */
public class PredictionTest extends AppTest {
	/**
	 * The final's detail screen, opened afresh for each test.
	 */
	private DettaglioPartiteActivity detail;

	@Before
	public void finalOpenForPrediction() throws Exception {
		StubServers.start(new File("stubs"));
		// The log is static and the servers start only once per JVM, so it must be cleared here or
		// earlier tests' queries would be counted.
		StubServers.queries.clear();
		openFinal(start(MainActivity.class));
		detail = detail("Z012");
	}

	private GameResult stored() {
		// Reads the live store, so a save shows here at once without a reload.
		return (GameResult) AppData.getStore(detail).getEntries().get("Z012");
	}

	private String lastQuery() {
		// Takes the newest query; if nothing has been sent, index -1 throws.
		return new TextCodec(StubServers.queries.get(StubServers.queries.size() - 1)).decode();
	}

	private void tap(int id, int times) {
		for (int i = 0; i < times; i++)
			click(detail, id);
	}

	@Test
	public void savingStoresAndSendsThePredictionAndADrawnFinalNeedsAWinner() {
		assertEquals(View.VISIBLE, detail.findViewById(R.id.viewPredSub).getVisibility());
		assertEquals("0", text(detail, R.id.lblPronGol1));
		tap(R.id.btnPronPiuTeam1, 2);
		tap(R.id.btnPronPiuTeam2, 1);
		click(detail, R.id.btnPronSubmit);
		assertEquals(detail.getString(R.string.PredOKMess), alertMessage());
		// Two taps then one give 2-1, and that is both what is stored and what ends the query.
		assertEquals(2, stored().getHomeGoals());
		assertEquals(1, stored().getAwayGoals());
		assertEquals("WC2014-Z012-I-1-21", lastQuery());

		// a draw in the final stores nothing until a winner is picked
		tap(R.id.btnPronPiuTeam2, 1);
		click(detail, R.id.btnPronSubmit);
		assertEquals(detail.getString(R.string.PredErrorMess), alertMessage());
		assertEquals(1, stored().getAwayGoals());
		// Still one query, so the refused 2-2 draw sent nothing.
		assertEquals(1, StubServers.queries.size());

		click(detail, R.id.btnPronWin1);
		ImageView win1 = detail.findViewById(R.id.btnPronWin1);
		// Picking the first team as winner swaps its image to chk_on.
		assertEquals(R.drawable.chk_on, shadowOf(win1.getDrawable()).getCreatedFromResId());
		click(detail, R.id.btnPronSubmit);
		assertEquals(detail.getString(R.string.PredOKMess), alertMessage());
		assertEquals("1", stored().getWinner());
		assertEquals("WC2014-Z012-U-X-22-1-21", lastQuery());
	}

	@Test
	public void goalsStayBetweenZeroAndTwenty() {
		assertFalse(detail.findViewById(R.id.btnPronMenoTeam1).isEnabled());
		tap(R.id.btnPronPiuTeam1, 20);
		assertEquals("20", text(detail, R.id.lblPronGol1));
		// At 20 the plus button disables, and twenty taps on minus bring the count back to 0.
		assertFalse(detail.findViewById(R.id.btnPronPiuTeam1).isEnabled());
		tap(R.id.btnPronMenoTeam1, 20);
		assertEquals("0", text(detail, R.id.lblPronGol1));
		assertFalse(detail.findViewById(R.id.btnPronMenoTeam1).isEnabled());
		assertTrue(detail.findViewById(R.id.btnPronPiuTeam1).isEnabled());
	}

	@Test
	public void aChangeThatKeepsTheSentCodeIsNotSentAgain() {
		tap(R.id.btnPronPiuTeam1, 6);
		click(detail, R.id.btnPronSubmit);
		// Six goals are sent as O0.
		assertEquals("WC2014-Z012-I-1-O0", lastQuery());
		click(detail, R.id.btnPronPiuTeam1);
		click(detail, R.id.btnPronSubmit);
		// A seventh goal is stored, but since it codes the same as six, no second query goes out.
		assertEquals(7, stored().getHomeGoals());
		assertEquals(1, StubServers.queries.size());
	}

	@Test
	public void theStoreKeepsPredictionsAndDropsATamperedOrMissingFile() throws Exception {
		tap(R.id.btnPronPiuTeam2, 1);
		click(detail, R.id.btnPronSubmit);
		// A fresh store reads the file the submit wrote, so the prediction outlives the in-memory
		// store.
		ResultStore reloaded = new ResultStore();
		reloaded.load(detail);
		assertEquals(1, ((GameResult) reloaded.getEntries().get("Z012")).getAwayGoals());

		String path = AppUtils.getPredictionsSavePath(detail);
		HashMap saved = AppUtils.loadMapFile(path);
		// Keys and values in the file are both TextCodec-encoded, so each key is decoded to find
		// Z012's line.
		for (Object key : saved.keySet())
			if (new TextCodec((String) key).decode().equals("Z012")) {
				String line = new TextCodec((String) saved.get(key)).decode();
				saved.put(key, new TextCodec(line.replace("-0-1-", "-0-9-")).encode());
			}
		AppUtils.saveMapFile(saved, path);
		// After the edited map is saved, load drops the entry. It also replaces what the same
		// store held before, rather than adding to it.
		reloaded.load(detail);
		assertTrue(reloaded.getEntries().isEmpty());

		new File(path).delete();
		// With no file, load must not throw and leaves the store empty.
		reloaded.load(detail);
		assertTrue(reloaded.getEntries().isEmpty());
	}
}
