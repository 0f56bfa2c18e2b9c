/*
 * Drives FixturesPagerActivity against the sample data that TestFeed's FeedServer serves. The
 * helpers launch the score board and wait for its live status, then open the fixtures screen
 * through the board's menu by replaying the intent the board started. They find the current page's
 * ListView by its left edge. The tests check the round tabs and the preselected round, the rows'
 * dates, names, results and status icons, and player pictures fetched from the feed host. They
 * also check a picked match reaching the board through GlobalContext's Navigation, a destroyed
 * screen ignoring later bus events, and the fallback to the first tab.
 */
package com.lormeno.tennis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormeno.core.otto.BusProvider;
import com.lormeno.tennis.GlobalContext;
import com.lormeno.tennis.R;
import com.lormeno.tennis.TestFeed;
import com.lormeno.tennis.event.FixturesReady;
import com.lormeno.tennis.event.RoundsReady;
import com.lormeno.tennis.model.Fixture;
import com.lormeno.tennis.model.Navigation;
import com.lormeno.tennis.model.Round;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The matches of a draw by round and picking one for the score board, started
 * from the score board as the user does, on the feed stand-in.
 */
public class FixturesPagerActivityTest extends TestFeed {

	/**
	 * Reads a TextView by id inside a row; an id the row lacks gives a NullPointerException.
	 */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The list of the pager's current page, null until that page is laid out. */
	static ListView shownList(FixturesPagerActivity fixtures) {
		// Pages sit side by side, so page n starts at n times the pager's width. With a width of
		// 480 and item 1, the child whose left is 480 is returned. While the width is 0, any child
		// at left 0 matches.
		int left = fixtures.pager.getCurrentItem() * fixtures.pager.getWidth();
		for (int i = 0; i < fixtures.pager.getChildCount(); i++) {
			View page = fixtures.pager.getChildAt(i);
			if (page.getLeft() == left) {
				return (ListView) page.findViewById(R.id.fixtures_list);
			}
		}
		// Null when no child sits at that edge, as before the current page is laid out; the
		// callers wait on this.
		return null;
	}

	static ActivityController<MainActivity> board() throws Exception {
		final ActivityController<MainActivity> main = TestFeed.launch(MainActivity.class, null);
		// The sample's featured match is live, so this status shows only once the first score has
		// been fetched, parsed and bound.
		TestFeed.waitFor(() -> "isLive".equals(main.get().txtViewStatus.getText().toString()));
		return main;
	}

	static FixturesPagerActivity openFixtures(MainActivity main) throws Exception {
		// Robolectric records the started intent instead of starting the activity. The intent is
		// replayed through TestFeed.launch, which also queues the screen to be closed after the
		// test.
		shadowOf(main).clickMenuItem(R.id.action_fixture);
		Intent started = shadowOf(main).getNextStartedActivity();
		final FixturesPagerActivity fixtures = TestFeed.launch(FixturesPagerActivity.class, started).get();
		// Ready only once all three round tabs exist and the current page's list has rows drawn.
		TestFeed.waitFor(() -> fixtures.getActionBar().getTabCount() == 3 && shownList(fixtures) != null && shownList(fixtures).getChildCount() > 0);
		return fixtures;
	}

	@Test
	public void fixturesShowOneTabPerRoundAndTheMatchesOfTheNavigationsRound() throws Exception {
		// Baselines for the two pictures' request counts, taken before the screen opens and with
		// the pictures dropped from memory, so a later rise proves a fresh request.
		final int kokkinakis = TestFeed.forgetPicture("/images/tennis/T. Kokkinakis.png");
		final int monfils = TestFeed.forgetPicture("/images/tennis/G. Monfils (WC).png");
		final FixturesPagerActivity fixtures = openFixtures(board().get());
		ActionBar bar = fixtures.getActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
		assertEquals("First Round", bar.getTabAt(0).getText());
		assertEquals("Second Round", bar.getTabAt(1).getText());
		assertEquals("Quarterfinals", bar.getTabAt(2).getText());
		// The board's navigation names the second round, so tab 1 and pager item 1 are selected
		// together.
		assertEquals(1, bar.getSelectedNavigationIndex());
		assertEquals(1, fixtures.pager.getCurrentItem());

		ListView list = shownList(fixtures);
		// The second round holds two matches. The live one comes first, with the slideshow icon,
		// and one still to be played follows, with the recent-history icon. The result 7-6(4) 3-6
		// 2-1 is shown as the feed gives it.
		assertEquals(2, list.getAdapter().getCount());
		View live = list.getChildAt(0);
		assertEquals("20 Jan 11:30", text(live, R.id.fixture_date));
		assertEquals("N. Djokovic (1) vs. A. Murray (3)", text(live, R.id.fixture_name));
		assertEquals("7-6(4) 3-6 2-1", text(live, R.id.fixture_result));
		assertEquals(android.R.drawable.ic_menu_slideshow,
				shadowOf(((ImageView) live.findViewById(R.id.fixture_icon_status)).getDrawable()).getCreatedFromResId());
		assertEquals(android.R.drawable.ic_menu_recent_history,
				shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.fixture_icon_status)).getDrawable()).getCreatedFromResId());

		// The quarterfinals hold no match in the sample, so that page's adapter must be empty.
		fixtures.getActionBar().setSelectedNavigationItem(2);
		TestFeed.waitFor(() -> fixtures.pager.getCurrentItem() == 2 && shownList(fixtures) != null);
		assertEquals(0, shownList(fixtures).getAdapter().getCount());

		// players the PlayerMap doesn't know come by name from the feed host, "(WC)" kept
		fixtures.getActionBar().setSelectedNavigationItem(0);
		// The test waits on both counts, not only on the rows, because the pictures are requested
		// after the rows appear.
		TestFeed.waitFor(() -> fixtures.pager.getCurrentItem() == 0 && shownList(fixtures) != null && shownList(fixtures).getChildCount() == 2);
		TestFeed.waitFor(() -> TestFeed.server.requestCount("/images/tennis/T. Kokkinakis.png") > kokkinakis
				&& TestFeed.server.requestCount("/images/tennis/G. Monfils (WC).png") > monfils);
	}

	@Test
	public void pickingAMatchShowsItOnTheScoreBoard() throws Exception {
		ActivityController<MainActivity> main = board();
		final FixturesPagerActivity fixtures = openFixtures(main.get());
		// The board is paused, as it is behind the fixtures screen on a device, so the pick is
		// read when it resumes.
		main.pause();
		ListView list = shownList(fixtures);
		// Row 1 is match 202, still to be played. Clicking it must finish the screen after storing
		// round 2, match 202 and hasCompleted "false".
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(fixtures.isFinishing());
		Navigation nav = GlobalContext.getInstance().getNavigation();
		assertEquals("2", nav.getRoundId());
		assertEquals("202", nav.getMatchId());
		assertEquals("false", nav.getHasCompleted());
		// Resuming makes the board fetch the picked match. TobePlayed and D. Ferrer come from
		// match 202, and the flag for a pick from the fixtures must read false afterwards.
		main.resume();
		final MainActivity board = main.get();
		TestFeed.waitFor(() -> "TobePlayed".equals(board.txtViewStatus.getText().toString()));
		assertEquals("D. Ferrer", board.txtPlayerName1.getText().toString());
		assertEquals(false, GlobalContext.getInstance().getChoosedFromFixture());
	}

	/**
	 * Builds a FixturesReady event for round 2 holding one fixture, the round these tests put on
	 * screen.
	 */
	private static FixturesReady round2(Fixture fixture) {
		FixturesReady ready = new FixturesReady(new ArrayList<Fixture>(Arrays.asList(fixture)));
		ready.setRoundId("2");
		return ready;
	}

	@Test
	public void aMatchWithoutNamesIsListedAndAClosedScreenTakesNoMoreMatches() throws Exception {
		// The navigation is set directly, so the fixtures screen starts without the board before
		// it.
		GlobalContext.getInstance().setNavigation(new Navigation("1", "2140", "3310", "2", "0"));
		ActivityController<FixturesPagerActivity> launched = TestFeed.launch(FixturesPagerActivity.class, null);
		final FixturesPagerActivity fixtures = launched.get();
		TestFeed.waitFor(() -> shownList(fixtures) != null && shownList(fixtures).getChildCount() == 2);
		final ListView list = shownList(fixtures);
		Fixture unnamed = new Fixture();
		unnamed.setDate("21 Jan 11:00");
		// The test thread is the main looper, so the bus delivers this at once. The single fixture
		// replaces the two sample rows, and its null name shows as empty text.
		BusProvider.getInstance().post(round2(unnamed));
		TestFeed.waitFor(() -> list.getChildCount() == 1);
		assertEquals("21 Jan 11:00", text(list.getChildAt(0), R.id.fixture_date));
		assertEquals("", text(list.getChildAt(0), R.id.fixture_name));

		// After destroy, a further round-2 event must leave the unnamed fixture as the adapter's
		// first item, which shows the screen has left the bus.
		launched.pause().stop().destroy();
		BusProvider.getInstance().post(round2(new Fixture()));
		assertEquals(unnamed, list.getAdapter().getItem(0));
	}

	@Test
	public void roundsWithoutTheNavigationsRoundSelectTheFirst() throws Exception {
		GlobalContext.getInstance().setNavigation(new Navigation("1", "2140", "3310", "2", "0"));
		final FixturesPagerActivity fixtures = TestFeed.launch(FixturesPagerActivity.class, null).get();
		// Waits for the feed's rounds to select tab 1, the navigation's round, before replacing
		// them.
		TestFeed.waitFor(() -> fixtures.getActionBar().getSelectedNavigationIndex() == 1);
		Round first = new Round();
		first.setRoundId("5");
		first.setName("Fifth Round");
		Round second = new Round();
		second.setRoundId("6");
		second.setName("Sixth Round");
		// With rounds 5 and 6 and the navigation on round 2, no round matches, so both the tab and
		// the page fall back to index 0.
		fixtures.roundsChanged(new RoundsReady(new ArrayList<Round>(Arrays.asList(first, second))));
		assertEquals(0, fixtures.getActionBar().getSelectedNavigationIndex());
		assertEquals(0, fixtures.pager.getCurrentItem());
		assertEquals("Fifth Round", fixtures.getActionBar().getTabAt(0).getText());
	}
}
