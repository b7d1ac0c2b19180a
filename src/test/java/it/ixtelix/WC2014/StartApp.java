/*
 * Finds the launcher activity through the package manager rather than by name, and builds it with
 * Robolectric's setup(), which runs it through to visible. It then advances the paused main looper
 * 3 seconds and builds whichever activity the splash started, using that same intent. Real-time
 * sleeps let background threads finish, and each is followed by idling the main looper so their
 * posted results run. Each screen's decor view is drawn onto a bitmap and written as PNG.
 */
package it.ixtelix.WC2014;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import wcapp.StubServers;

/**
 * Starts the stand-in servers of stubs/, then the app as the launcher does, under Robolectric: the
 * manifest's launcher activity, then the screen it hands over to after its 3 seconds. Saves a
 * screenshot of each to target/screens/. Run it with the README's start command; it is not one of
 * the tests.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// The servers come first so the home screen's loads can reach them.
		StubServers.start(new File("stubs"));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first launcher match; the manifest must declare at least one.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		save(splash, "1-splash.png");

		// Moves the looper's clock forward instead of waiting, so the splash's delayed hand-over
		// runs now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// lets the background loads of the home screen (the data, the house ad) finish and post
		// their results
		Thread.sleep(3000);
		shadowOf(Looper.getMainLooper()).idle();
		// then the house ad's image, which loads once its file is read
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		save(home, "2-home.png");
	}

	private static void save(Activity activity, String name) throws Exception {
		View v = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which setup() has given it; a zero size
		// would make createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			// PNG is lossless, so the quality argument is ignored.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + new File(dir, name).getAbsolutePath());
	}
}
