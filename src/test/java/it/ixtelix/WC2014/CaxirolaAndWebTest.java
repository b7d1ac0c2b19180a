/*
 * Robolectric tests of the shaker screen and the web page screen. The shaker is driven both by a
 * tap and by accelerometer events sent through the shadow sensor manager, and the test checks the
 * media player's state up to release. The web screen is checked for the address it loads and its
 * close button.
 */
package it.ixtelix.WC2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** The caxirola and the web pages. */
public class CaxirolaAndWebTest extends AppTest {

	/**
	 * Sends one reading with the whole acceleration on the x axis and zero on y and z.
	 */
	private static void shake(SensorManager sensors, Sensor accelerometer, float acceleration) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { acceleration, 0, 0 }).setTimestamp(0).build());
	}

	@Test
	public void tapOrShakePlaysTheSoundAndTheAnimation() throws Exception {
		// Gives every media source a 300 ms length with no preparation delay, so the player can
		// start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor is registered before the screen starts, so the screen finds it when it sets
		// up its listener.
		shadowOf(sensors).addSensor(accelerometer);
		start(MainActivity.class);

		ActivityController<CaxirolaActivity> screen = Robolectric.buildActivity(CaxirolaActivity.class).setup();
		CaxirolaActivity caxirola = screen.get();
		caxirola.findViewById(R.id.Layout_caxi).performClick();
		assertTrue(caxirola.mp.isPlaying());
		assertSame(caxirola.animTranslate, caxirola.caxi.getAnimation());

		caxirola.mp.pause();
		caxirola.caxi.clearAnimation();
		shake(sensors, accelerometer, 9.8f); // at rest: nothing
		assertNull(caxirola.caxi.getAnimation());
		// 14.5 is above whatever threshold the screen uses, unlike the 9.8 reading above, so this
		// one triggers the sound and the animation.
		shake(sensors, accelerometer, 14.5f);
		assertTrue(caxirola.mp.isPlaying());
		assertSame(caxirola.animTranslate, caxirola.caxi.getAnimation());

		click(caxirola, R.id.btnChiudi);
		assertTrue(caxirola.isFinishing());
		// Destroying the screen must release the player, which takes it to the END state.
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(caxirola.mp).getState());
	}

	@Test
	public void webPageLoadsItsUrlAndCloses() {
		// Both the title and the address are passed as prefixed extras.
		WebActivity web = start(WebActivity.class, withExtra("title", "Brazil").putExtra(PKG + "url", "https://en.wikipedia.org/wiki/Brazil"));
		assertEquals("Brazil", text(web, R.id.web_title));
		assertEquals("https://en.wikipedia.org/wiki/Brazil", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		click(web, R.id.web_Layout_btnClose);
		assertTrue(web.isFinishing());
	}
}
