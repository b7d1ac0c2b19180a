/*
 * Robolectric tests of the ads across screens. The banner view is held statically by MainActivity
 * and must be re-parented into each section's slot. The full-screen ad's frequency comes from a
 * percent in downloaded settings. The house ad's image is fetched by a second background task that
 * the first one queues.
 */
package it.ixtelix.WC2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import wcapp.StubServers;

/** The banner, the full-screen ad and the house ad. */
public class AdsTest extends AppTest {

	/**
	 * The home screen must start first, since it creates the shared banner view that the section
	 * then takes over.
	 */
	@Test
	public void bannerIsSharedWithTheSectionsAndMakesRoomForItself() {
		start(MainActivity.class);
		assertTrue(MainActivity.isAdFlagSet());
		FinaliActivity finali = start(FinaliActivity.class);
		View slot = finali.findViewById(R.id.Layout_adView);
		assertSame(slot, MainActivity.getAdView().getParent());
		// A positive layout weight in the LinearLayout is what gives the banner's slot its own
		// share of the screen height.
		assertTrue(((LinearLayout.LayoutParams) slot.getLayoutParams()).weight > 0);
	}

	@Test
	public void bannerComesBackWhenASectionIsShownAgain() {
		start(MainActivity.class);
		Class[] sections = { GiocoActivity.class, FinaliActivity.class };
		// Each section is paused while a web page comes in front and then closes, then resumed; on
		// resume the banner must have moved back into that section's slot.
		for (Class<? extends BaseActivity> section : sections) {
			ActivityController<? extends BaseActivity> screen = Robolectric.buildActivity(section).setup();
			screen.pause();
			click(start(WebActivity.class, withExtra("title", "Brazil")), R.id.web_Layout_btnClose);
			screen.resume();
			assertSame(section.getSimpleName(), screen.get().findViewById(R.id.Layout_adView), MainActivity.getAdView().getParent());
			screen.pause();
		}
	}

	@Test
	public void fullScreenAdFollowsThePercentFromTheHouseAdFile() throws Exception {
		// The stub servers answer from the stubs directory, whose house-ad file gives the 30
		// percent checked below.
		StubServers.start(new File("stubs"));
		MainActivity home = start(MainActivity.class);
		SettingsStore settings = new SettingsStore();
		settings.loadSettings(home);
		assertEquals(30, settings.getGADInterstitialPercent());

		// an ad shown and closed skips the next one
		settings.setGADInterstitialPerc("100");
		AppUtils.loadInterstitialAd(home);
		assertTrue(AppUtils.consumeAdSkipped());
		assertFalse(AppUtils.consumeAdSkipped());
		// At 0 percent no ad is shown and the flag stays clear.
		settings.setGADInterstitialPerc("0");
		AppUtils.loadInterstitialAd(home);
		assertFalse(AppUtils.consumeAdSkipped());
	}

	@Test
	public void houseAdIsShownClosedAndTapped() throws Exception {
		StubServers.start(new File("stubs"));
		List<Runnable> background = new ArrayList<>();
		// Background tasks are queued in this list instead of running at once, so each step can be
		// released by hand.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		MainActivity home = start(MainActivity.class);
		// The first drain runs the house-ad download, whose result shows the layout and queues the
		// image task.
		runBackgroundWork(background);
		View houseAd = home.findViewById(R.id.HouseAds_layout);
		assertEquals(View.VISIBLE, houseAd.getVisibility());
		// the image is fetched in the background, not on the UI thread
		assertNull(((ImageView) home.findViewById(R.id.image_Ads)).getDrawable());
		// The second drain runs the image task that the first drain queued.
		runBackgroundWork(background);
		assertNotNull(((ImageView) home.findViewById(R.id.image_Ads)).getDrawable());

		click(home, R.id.image_Ads);
		Intent store = nextStarted(home);
		assertEquals("market://details?id=com.example.promoted", store.getDataString());
		click(home, R.id.btnClose_Ads);
		assertEquals(View.GONE, houseAd.getVisibility());
	}

	/**
	 * Runs queued tasks in FIFO order; tasks queued while draining also run, because the loop
	 * re-checks emptiness. The final idle runs the results posted to the main looper.
	 */
	private static void runBackgroundWork(List<Runnable> background) {
		while (!background.isEmpty())
			background.remove(0).run();
		idle();
	}
}
