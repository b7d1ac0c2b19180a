/*
 * Robolectric tests that each section's help overlay shows only on its first opening, and that bad
 * tournament data is handled. A shadow makes the bundled raw data unreadable. The stored data file
 * is damaged or removed between starts of the home screen, which must put the bundled copy back.
 */
package it.ixtelix.WC2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import it.ixtelix.WC2014.ads.TournamentParser;
import it.ixtelix.WC2014.storage.AppData;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowResources;

/** Each section's help shown once, and the errors of the tournament data. */
public class HelpAndErrorsTest extends AppTest {

	@Test
	public void eachSectionsHelpAppearsOnItsFirstOpeningOnly() {
		start(MainActivity.class);
		Class[] sections = { GironiActivity.class, PartiteActivity.class, FinaliActivity.class, GiocoActivity.class };
		for (Class<? extends Activity> section : sections) {
			// Within one test the shown-once mark persists, so a second instance of the same
			// screen opens with its help hidden.
			assertEquals(section.getSimpleName(), View.VISIBLE, start(section).findViewById(R.id.ContenitoreInfo).getVisibility());
			assertEquals(section.getSimpleName(), View.GONE, start(section).findViewById(R.id.ContenitoreInfo).getVisibility());
		}
		Activity detail = start(DettaglioPartiteActivity.class, withExtra("matchId", "A010"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ContenitoreInfo).getVisibility());
		detail = start(DettaglioPartiteActivity.class, withExtra("matchId", "A010"));
		assertEquals(View.GONE, detail.findViewById(R.id.ContenitoreInfo).getVisibility());
		assertNoErrorAlert(detail);
	}

	/** The bundled data can't be read. */
	@Implements(Resources.class)
	public static class UnreadableRawData extends ShadowResources {
		@Implementation
		protected InputStream openRawResource(int id) {
			throw new Resources.NotFoundException("unreadable");
		}
	}

	@Test
	@Config(shadows = UnreadableRawData.class)
	public void aFailedDataLoadShowsTheDownloadError() {
		// With the bundled data unreadable, starting home must leave the config null and show the
		// download error dialog.
		MainActivity home = start(MainActivity.class);
		assertEquals(home.getString(R.string.DownloadErrorMess), alertMessage());
		assertNull(AppData.getConfig());
	}

	@Test
	public void aTamperedOrMissingDataFileIsDroppedForTheBundledOne() throws Exception {
		MainActivity home = start(MainActivity.class);
		File data = new File(AppUtils.getXmlPath(home));
		String bundled = new String(Files.readAllBytes(data.toPath()), "UTF-8");
		// Changing one score leaves the stored hash stale, so the parser rejects the file and
		// yields null group ids.
		Files.write(data.toPath(), bundled.replace("GolF=\"7\" GolS=\"2\"", "GolF=\"9\" GolS=\"2\"").getBytes("UTF-8"));
		assertNull(new TournamentParser(home).getGroupIds());
		// A file cut off before the closing hash tag is rejected the same way.
		Files.write(data.toPath(), bundled.substring(0, bundled.indexOf("</hash>")).getBytes("UTF-8"));
		assertNull(new TournamentParser(home).getGroupIds());

		// A new home start must overwrite the rejected file with the bundled copy, byte for byte.
		home = start(MainActivity.class);
		assertEquals(bundled, new String(Files.readAllBytes(data.toPath()), "UTF-8"));
		assertEquals(8, AppData.getConfig().getGroupIds().size());

		data.delete();
		// Resets the static state, as at a process restart, before home starts again with no data
		// file at all.
		freshProcess();
		start(MainActivity.class);
		assertEquals(bundled, new String(Files.readAllBytes(data.toPath()), "UTF-8"));
		assertEquals(8, AppData.getConfig().getGroupIds().size());
	}
}
