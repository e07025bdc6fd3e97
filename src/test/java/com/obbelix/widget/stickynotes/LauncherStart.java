/*
 * Starts the app the way a launcher tap would and turns that start into a picture and a note
 * count. The activity class comes from the manifest's launch intent, so no class name is fixed in
 * the code. Native graphics mode lets the decor view really draw into an ARGB bitmap. The count
 * reads the launcher's cursor and skips placeholder rows.
 */
package com.obbelix.widget.stickynotes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the app through the manifest's launcher intent on a 1080x1920 portrait
 * screen, writes a picture of its window to target/screens/launcher.png and prints how many notes
 * the grid holds. Run by the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
public class LauncherStart {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the launch intent from the manifest, then loads its activity class by name.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcherClass =
				(Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcherClass, launch).setup().get();
		// Runs posted work so the grid has bound its cursor before the window is drawn.
		ShadowLooper.idleMainLooper();

		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, 1080x1920 for the configured 360x640dp
		// at xxhdpi.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		File screens = new File("target/screens");
		screens.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(screens, "launcher.png"));
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		int notes = 0;
		ActivityLauncher launcher = (ActivityLauncher) activity;
		// Rows with is_dummy equal to 1 are padding placeholders, so only the other rows are
		// counted as notes.
		for (int position = 0; position < launcher.cursor.getCount(); position++) {
			launcher.cursor.moveToPosition(position);
			if (launcher.cursor.getInt(launcher.cursor.getColumnIndex("is_dummy")) != 1) {
				notes++;
			}
		}
		System.out.println("Started " + launcherClass.getSimpleName() + " (" + window.getWidth() + "x"
				+ window.getHeight() + "): the grid holds " + notes + " notes; screenshot target/screens/launcher.png");
	}
}
