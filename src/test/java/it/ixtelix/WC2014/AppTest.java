/*
 * Abstract base for every test class, run through AppTestRunner. Before each test it resets, by
 * reflection, the static fields that the app keeps across screens, so tests do not see each
 * other's state. The static helpers start screens through Robolectric and always idle the main
 * looper afterwards. useData and openFinal write a modified copy of the bundled tournament XML,
 * with a valid hash, so the app accepts it as its own data.
 */
package it.ixtelix.WC2014;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import it.ixtelix.WC2014.ads.TournamentParser;
import it.ixtelix.WC2014.gamecenter.GameCenterHelper;
import it.ixtelix.WC2014.storage.AppData;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Base of the tests: the app's process-wide state as at a fresh start, background tasks run at
 * once, and helpers to start screens and to give the app its own copy of the tournament data.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
	/**
	 * Prefix of every intent extra key the app reads, so withExtra("title", …) puts the key
	 * it.ixtelix.WC2014title.
	 */
	protected static final String PKG = "it.ixtelix.WC2014";

	@Before
	public void freshProcess() throws Exception {
		// AsyncTask work runs synchronously on the calling thread, so a screen's background
		// loading is finished when start returns; AdsTest overrides this to queue work instead.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Static fields outlive a single test within one Robolectric sandbox, so each one is put
		// back to the value a new process would have.
		setStatic(AppData.class, "config", null);
		setStatic(AppData.class, "store", null);
		setStatic(AppData.class, "points", -1);
		setStatic(BannerLayout.class, "currentSection", 1);
		setStatic(BannerLayout.class, "pendingSection", 0);
		setStatic(BannerLayout.class, "nGirone", 0);
		clearScreenStack();
		setStatic(AppUtils.class, "adSkipped", false);
		setStatic(MainActivity.class, "adView", null);
		GameCenterHelper.setSignedIn(false);
		GameCenterHelper.setClient(null);
	}

	/** The stack of screens that BaseActivity.openActivity keeps, empty. */
	protected static void clearScreenStack() throws Exception {
		setStatic(BaseActivity.class, "stackIndex", -1);
		setStatic(BaseActivity.class, "activityStack", new ArrayList());
		setStatic(BaseActivity.class, "popOnResume", false);
		setStatic(BaseActivity.class, "resumed", false);
	}

	/**
	 * Works on private fields via setAccessible; a wrong name throws NoSuchFieldException, and a
	 * value of the wrong type throws IllegalArgumentException, failing the test at once.
	 */
	protected static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * setup() drives create, start, postCreate, resume and visible; the idle then runs anything
	 * those steps posted to the main looper.
	 */
	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	/** A match's detail, with its help overlay (shown on the first opening) hidden. */
	protected static DettaglioPartiteActivity detail(String matchId) {
		// The first tap lands on the help overlay and dismisses it, so later clicks reach the
		// screen's own views.
		DettaglioPartiteActivity detail = start(DettaglioPartiteActivity.class, withExtra("matchId", matchId));
		click(detail, R.id.ContenitoreInfo);
		return detail;
	}

	protected static Intent withExtra(String key, String value) {
		return new Intent().putExtra(PKG + key, value);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The data behind a list's row. */
	protected static Map row(ListView list, int position) {
		return (Map) list.getAdapter().getItem(position);
	}

	protected static Intent nextStarted(Activity activity) {
		// Each call removes the intent it returns, so two calls in a row see two different starts,
		// and null means nothing more was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String alertMessage() {
		// Null when no dialog has been shown since the last reset; otherwise the text of the
		// latest dialog.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	protected static void assertNoErrorAlert(Activity activity) {
		assertNull(activity.getClass().getSimpleName(), ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Writes the bundled data with the given replacements where AppUtils.getXmlPath reads it, with
	 * its hash recomputed, and loads it as the app's config.
	 */
	protected static void useData(Context context, String... replacements) throws Exception {
		File file = new File(AppUtils.getXmlPath(context));
		String xml = AppUtils.readStream(context.getResources().openRawResource(R.raw.wc2014));
		// Replacements come in pairs (old, new) and are applied in turn, each to every occurrence;
		// an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < replacements.length; i += 2)
			xml = xml.replace(replacements[i], replacements[i + 1]);
		// The hash is computed over the text with the hash element emptied, that is with
		// <hash></hash>, and then written back between the same tags.
		int from = xml.indexOf("<hash>") + "<hash>".length(), to = xml.indexOf("</hash>");
		String hash = HashUtil.sha512Hex((xml.substring(0, from) + xml.substring(to)).getBytes("UTF-8"));
		Files.write(file.toPath(), (xml.substring(0, from) + hash + xml.substring(to)).getBytes("UTF-8"));
		AppData.setConfig(new TournamentParser(context));
	}

	/** A kick-off the given number of days from now, as the data writes it. */
	protected static String kickOff(int days) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		// The L suffix makes the product a long; for 30 days the value 2,592,000,000 would
		// overflow int, whose maximum is 2,147,483,647.
		return format.format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	/** The data with the final (Z012) still to be played, days from now. */
	protected static void openFinal(Context context) throws Exception {
		// Replaces every occurrence of that exact kick-off text with a date 30 days ahead.
		useData(context, "2014-07-13 19:00:00 GMT", kickOff(30));
	}
}
