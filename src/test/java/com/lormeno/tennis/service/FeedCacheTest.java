/*
 * Calls the ISportClient that RoboGuice injects and subscribes this test to the Otto bus for ready
 * and failure events. The tests check how stored answers, kept as files in the app's private "app"
 * directory, are reused or refetched. join() first drains events still in flight and only then
 * registers; leave() unregisters and restores normal server answers. ask() counts a path's
 * requests, runs a call, and waits until the request has arrived and the looper has delivered the
 * result. Tests age the stored files with setLastModified to force expiry.
 */
package com.lormeno.tennis.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lormeno.core.http.CacheConf;
import com.lormeno.core.http.CachedHttpClient;
import com.lormeno.core.otto.BusProvider;
import com.lormeno.tennis.GlobalContext;
import com.lormeno.tennis.TestFeed;
import com.lormeno.tennis.event.EmptyFixturesReady;
import com.lormeno.tennis.event.ScoreFailed;
import com.lormeno.tennis.event.ScoreReady;
import com.lormeno.tennis.event.TournamentsReady;
import com.lormeno.tennis.event.ToursReady;
import com.lormeno.tennis.model.Navigation;
import com.lormeno.tennis.parser.TennisMatchXmlParser;
import com.lormeno.tennis.util.Constants;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

/**
 * The feed cache and failures through SportClientService as RoboGuice binds
 * it, over HTTP to the feed stand-in, with the events the bus delivers.
 */
public class FeedCacheTest extends TestFeed {

	/**
	 * Every received event, in delivery order; count() tallies them by type.
	 */
	private final List<Object> events = new ArrayList<Object>();
	private ISportClient client;

	@Subscribe
	public void tours(ToursReady event) {
		events.add(event);
	}

	@Subscribe
	public void tournaments(TournamentsReady event) {
		events.add(event);
	}

	@Subscribe
	public void score(ScoreReady event) {
		events.add(event);
	}

	@Subscribe
	public void failed(ScoreFailed event) {
		events.add(event);
	}

	@Subscribe
	public void emptyRound(EmptyFixturesReady event) {
		events.add(event);
	}

	@Before
	public void join() throws Exception {
		// Settling before registering keeps events posted by earlier work out of this test's
		// counts.
		settle();
		Application app = RuntimeEnvironment.getApplication();
		client = RoboGuice.getInjector(app).getInstance(ISportClient.class);
		BusProvider.getInstance().register(this);
	}

	@After
	public void leave() {
		BusProvider.getInstance().unregister(this);
		// Status 0 sets the server back to normal answers, so a failure set in one test does not
		// carry into the next.
		TestFeed.server.failWith(0);
	}

	/**
	 * getDir creates the private "app" directory if needed; each cache file in it is named by its
	 * key.
	 */
	private static File stored(String key) {
		return new File(RuntimeEnvironment.getApplication().getDir("app", Context.MODE_PRIVATE), key);
	}

	private int count(Class<?> type) {
		int n = 0;
		for (Object event : events) {
			n += type.isInstance(event) ? 1 : 0;
		}
		return n;
	}

	/** Runs the looper a while, for what is on its way to the bus. */
	private static void settle() throws Exception {
		// Ten looper passes, each followed by a 20 ms sleep, give about 200 ms for background work
		// to post and for the bus to deliver.
		for (int i = 0; i < 10; i++) {
			TestFeed.waitFor(() -> true);
			Thread.sleep(20);
		}
	}

	/** Waits until the stand-in has had the request and what it brings has reached the bus. */
	private void ask(Runnable request, final String path) throws Exception {
		final int before = TestFeed.server.requestCount(path);
		request.run();
		// Only a count above the earlier one proves that this call reached the server; an answer
		// from storage would leave the count unchanged.
		TestFeed.waitFor(() -> TestFeed.server.requestCount(path) > before);
		settle();
	}

	@Test
	public void storedAnswersAreShownAndOnlyMissingOrExpiredOnesFetched() throws Exception {
		// Each total is one above the count so far: each kind of request must reach the server
		// exactly once before its check, even though several calls are made.
		int tourRequests = TestFeed.server.requestCount("/apps/tns/GetTourList") + 1;
		int scoreRequests = TestFeed.server.requestCount("/apps/tns/GetMainScorecard2") + 1;
		ask(() -> client.getTours(), "/apps/tns/GetTourList");
		TestFeed.waitFor(() -> count(ToursReady.class) == 1);
		File tours = stored("LATEST_TOURS");
		assertTrue(tours.exists());

		// A fresh stored answer gives a second ToursReady without a new request.
		client.getTours();
		TestFeed.waitFor(() -> count(ToursReady.class) == 2);
		assertEquals(tourRequests, TestFeed.server.requestCount("/apps/tns/GetTourList"));

		// Sets the file's time back five days and one second, just past its lifetime, so the next
		// call treats it as expired.
		tours.setLastModified(System.currentTimeMillis() - 5 * 24 * 60 * 60 * 1000L - 1000);
		long expired = tours.lastModified();
		ask(() -> client.getTours(), "/apps/tns/GetTourList");
		// The count jumps by two, to 4, which fits the expired answer being shown and then the
		// fetched one; the newer file time shows the file was rewritten.
		TestFeed.waitFor(() -> count(ToursReady.class) == 4);
		assertTrue(tours.lastModified() > expired);

		// a completed match's score stays 20 minutes, any other 1 minute
		Navigation finished = new Navigation("1", "2140", "3310", "1", "101");
		finished.setHasCompleted("true");
		ask(() -> client.getMainScoreBoardXml(finished), "/apps/tns/GetMainScorecard2");
		// The key is "SCORE-" followed by the navigation's five ids in reverse order:
		// 101-1-3310-2140-1.
		File score = stored("SCORE-101-1-3310-2140-1");
		// Two minutes is past the one-minute life but inside the twenty-minute life of a completed
		// match, so this call makes no request.
		score.setLastModified(System.currentTimeMillis() - 2 * 60 * 1000);
		client.getMainScoreBoardXml(finished);
		TestFeed.waitFor(() -> count(ScoreReady.class) == 2);
		assertEquals(scoreRequests, TestFeed.server.requestCount("/apps/tns/GetMainScorecard2"));
		// Marking the match unfinished applies the one-minute life to the same two-minute-old
		// file, so a request goes out and, as with tours, two events arrive.
		finished.setHasCompleted("false");
		ask(() -> client.getMainScoreBoardXml(finished), "/apps/tns/GetMainScorecard2");
		TestFeed.waitFor(() -> count(ScoreReady.class) == 4);
	}

	@Test
	public void failuresEmptyRoundsAndEmptyDocuments() throws Exception {
		// Round 3 of draw 3310 is expected to come back empty, which the client reports as
		// EmptyFixturesReady.
		ask(() -> client.getFixtures(new Navigation("1", "2140", "3310", "3", "0"), false), "/apps/tns/GetMatchList");
		TestFeed.waitFor(() -> count(EmptyFixturesReady.class) == 1);

		ask(() -> client.getTournaments(new Navigation("10", "0", "0", "0", "0")), "/apps/tns/GetTournamentList");
		assertEquals(0, count(TournamentsReady.class));
		assertEquals(0, count(ScoreFailed.class));

		ask(() -> client.getTours(), "/apps/tns/GetTourList");
		// A modified time of 0 makes the stored tours expire, so the next call tries the server,
		// which now fails with 500.
		stored("LATEST_TOURS").setLastModified(0);
		TestFeed.server.failWith(500);
		ask(() -> client.getTours(), "/apps/tns/GetTourList");
		// the stored answer is still shown, and the failure posted
		TestFeed.waitFor(() -> count(ToursReady.class) == 2);
		TestFeed.waitFor(() -> count(ScoreFailed.class) == 1);
	}

	@Test
	public void aScoreCutOffInsideATagIsDroppedAndNotStored() throws Exception {
		// Reads the scorecard directly over HTTP, bypassing the client and its cache, to get a
		// whole document to cut.
		String url = "http://" + Constants.FEED_HOST + "/apps/tns/GetMainScorecard2?matchId=0&roundId=0&drawId=0&tournamentId=0&tourId=0";
		String whole = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		Navigation shown = new Navigation("1", "2140", "3310", "1", "101");
		GlobalContext.getInstance().setNavigation(shown);
		CachedHttpClient http = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(CachedHttpClient.class);
		ScoreReady cut = new TennisMatchXmlParser(http.getStorageService())
				.parseXml(new CacheConf("SCORE-cut", 60 * 1000), whole.substring(0, whole.indexOf("</Team>") + 3), false);
		assertNull(cut);
		assertFalse(stored("SCORE-cut").exists());
		assertSame(shown, GlobalContext.getInstance().getNavigation());
	}
}
