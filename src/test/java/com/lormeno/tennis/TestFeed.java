package com.lormeno.tennis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lormeno.core.image.PicassoBigCache;
import com.lormeno.tennis.util.Constants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import feed.FeedServer;

/**
 * The tests of the app's jobs: the feed stand-in with its sample data on the port the build points
 * the app at, activities launched and left as the host does, and the main looper run until the app
 * has shown what a test waits for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostShadows.class)
public abstract class TestFeed {

	public static FeedServer server;

	/** One stand-in for all the tests, as the app keeps its connections to it between them. */
	@BeforeClass
	public static void start() throws Exception {
		if (server == null) {
			server = new FeedServer(FeedServer.SAMPLE, Integer.getInteger("feed.port"));
		}
	}

	/**
	 * The requests a picture of the feed host has had, first dropped from Picasso's memory so that
	 * the next showing asks the feed again.
	 */
	public static int forgetPicture(String path) {
		PicassoBigCache.INSTANCE.getPicassoBigCache(RuntimeEnvironment.getApplication()).invalidate("http://" + Constants.FEED_HOST + path.replace(" ", "%20"));
		return server.requestCount(path);
	}

	private static final List<ActivityController<?>> launched = new ArrayList<ActivityController<?>>();

	/** Launches the activity as the host does, through create, start and resume. */
	public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		launched.add(controller);
		return controller;
	}

	/** Destroys what a test launched and left, as the host does with activities it leaves. */
	@After
	public void closeAll() {
		for (ActivityController<?> controller : launched) {
			if (controller.get().isDestroyed()) {
				continue;
			}
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException e) {
				controller.destroy();
			}
		}
		launched.clear();
	}

	public static void waitFor(Callable<Boolean> shown) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (shown.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("not shown in time");
			}
			Thread.sleep(20);
		}
	}
}
