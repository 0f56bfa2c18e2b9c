package com.lormeno.tennis;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import feed.FeedServer;

/**
 * Starts the feed stand-in with its sample data on the port the build points the app at, and runs
 * the main looper until the app has shown what a test waits for.
 */
public class TestFeed {

	public static FeedServer server;

	public static void start() throws Exception {
		server = new FeedServer(FeedServer.SAMPLE, Integer.getInteger("feed.port"));
	}

	public static void stop() {
		server.stop();
	}

	public static void waitFor(Callable<Boolean> shown) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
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
