/*
 * Robolectric tests of the start sequence and the home screen's buttons. The splash is advanced by
 * the looper's clock until it starts home. The banner's section buttons are checked through the
 * screen stack, where a section closes and home then opens the next one on resume. The page
 * buttons and the rate button are checked through the intents they start.
 */
package it.ixtelix.WC2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import it.ixtelix.WC2014.storage.AppData;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Start, the bottom banner, and the home screen's page and rate buttons. */
public class HomeTest extends AppTest {

	@Test
	public void splashHandsOverToHomeWhichLoadsTheTournament() {
		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
		// Advances the main looper's clock by three seconds, running any delayed hand-off that
		// falls within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = nextStarted(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity home = start(MainActivity.class, next);
		// 8 groups and 64 matches are what the bundled data holds.
		assertEquals(8, AppData.getConfig().getGroupIds().size());
		assertEquals(64, AppData.getConfig().getAllMatches().size());
		assertTrue(text(home, R.id.DateUpdate).startsWith("Last update: "));
		assertNoErrorAlert(home);
	}

	@Test
	public void bannerOpensEachSectionAndBackReturnsHome() {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		click(home.get(), R.id.layout_gironi_bordo);
		GironiActivity gironi = start(GironiActivity.class, section(home, GironiActivity.class));
		gironi.onBackPressed();
		assertTrue(gironi.isFinishing());
		home.resume();
		// Returning home by back starts nothing further.
		assertNull(nextStarted(home.get()));

		click(home.get(), R.id.layout_finali_bordo);
		FinaliActivity finali = start(FinaliActivity.class, section(home, FinaliActivity.class));
		click(finali, R.id.layout_home_bordo);
		assertTrue(finali.isFinishing());
		home.resume();
		assertNull(nextStarted(home.get()));

		// another section is opened from a section by home, once the section has closed
		click(home.get(), R.id.layout_gioco_bordo);
		GiocoActivity gioco = start(GiocoActivity.class, section(home, GiocoActivity.class));
		click(gioco, R.id.layout_gironi_bordo);
		assertTrue(gioco.isFinishing());
		home.resume();
		// The resume alone is not enough; idling runs the main-looper work before the start is
		// checked.
		idle();
		assertEquals(GironiActivity.class.getName(), nextStarted(home.get()).getComponent().getClassName());
	}

	/**
	 * Checks that home started the expected screen and pauses home, as happens when that screen
	 * comes in front.
	 */
	private static Intent section(ActivityController<MainActivity> home, Class<?> screen) {
		Intent intent = nextStarted(home.get());
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		home.pause();
		return intent;
	}

	@Test
	public void facebookAndTwitterOpenTheirPages() {
		MainActivity home = start(MainActivity.class);
		click(home, R.id.bnfacebook);
		Intent page = nextStarted(home);
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(home.getString(R.string.facebook_U), page.getStringExtra(PKG + "url"));
		click(home, R.id.bntwitter);
		assertEquals(home.getString(R.string.twitter_U), nextStarted(home).getStringExtra(PKG + "url"));
	}

	@Test
	public void rateAsksForTheAppsStorePage() {
		MainActivity home = start(MainActivity.class);
		click(home, R.id.bnRate);
		Intent store = nextStarted(home);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store link is built from the package name, so it matches PKG here.
		assertEquals("market://details?id=" + PKG, store.getDataString());
	}
}
