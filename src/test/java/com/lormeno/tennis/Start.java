/*
 * Runs the app under Robolectric for a look by hand. It serves the sample data, or the file given
 * by -Dfeed.data, from a FeedServer. It then launches the activity named by -Dactivity,
 * MainActivity by default, through a launcher intent. It waits up to ten seconds for the visible
 * text to change and lets the main looper run another half second. Finally it prints every visible
 * text and saves a PNG of the window under target.
 */
package com.lormeno.tennis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import feed.FeedServer;

/**
 * The start (see README): the feed stand-in, then the activity named by -Dactivity launched as the
 * host launches it; prints the screen's text once the feed's answer is shown and pictures it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostShadows.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		String data = System.getProperty("feed.data");
		// Integer.getInteger gives null when feed.port is unset, and that null is passed to
		// FeedServer as it is.
		FeedServer server = new FeedServer(data == null ? FeedServer.SAMPLE : new File(data), Integer.getInteger("feed.port"));
		String name = System.getProperty("activity", "MainActivity");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName("com.lormeno.tennis.activity." + name);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.lormeno.tennis", type.getName());
		Activity activity = Robolectric.buildActivity(type, launch).setup().get();
		View root = activity.getWindow().getDecorView();

		String first = text(root, new StringBuilder()).toString();
		String shown = first;
		// The first snapshot is what setup left on screen, and the loop stops at the first change
		// or after 10000 ms. idleFor runs posted main-thread work and moves the looper clock on,
		// while sleep gives background threads real time to answer. Both are needed.
		for (long end = System.currentTimeMillis() + 10000; shown.equals(first) && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
			shown = text(root, new StringBuilder()).toString();
		}
		// Ten more 50 ms rounds let work queued after the first change, such as pictures arriving,
		// settle before the final text and picture are taken.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		System.out.println("=== " + name + " ===\n" + text(root, new StringBuilder()));

		// Pixels are rendered only because the class runs in native graphics mode. A root that was
		// never laid out has width 0, and createBitmap then throws.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath());
		server.stop();
	}

	/**
	 * Walks the tree depth-first in child order and puts the text of each shown, non-empty
	 * TextView on its own line. Hidden groups are still descended, but their children fail isShown
	 * and add nothing.
	 */
	private static StringBuilder text(View view, StringBuilder out) {
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}
}
