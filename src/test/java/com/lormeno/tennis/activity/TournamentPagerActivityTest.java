/*
 * Walks TournamentPagerActivity's three pages (tours, tournaments and draws) by tapping rows, and
 * checks where a chosen draw leads. walk() waits for each page to be current and filled before it
 * taps. When the browser was reached from a fixtures screen's search item, choosing a draw
 * finishes the browser and the fixtures screen reloads for that draw. When the browser is opened
 * on its own, the choice starts a new FixturesPagerActivity.
 */
package com.lormeno.tennis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.lormeno.tennis.GlobalContext;
import com.lormeno.tennis.R;
import com.lormeno.tennis.TestFeed;
import com.lormeno.tennis.model.Navigation;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The tours, tournaments and draws browser, on the feed stand-in.
 */
public class TournamentPagerActivityTest extends TestFeed {

	private static ListView list(TournamentPagerActivity browser, int id) {
		return (ListView) browser.pager.findViewById(id);
	}

	private static String row(ListView list, int position, int id) {
		return FixturesPagerActivityTest.text(list.getChildAt(position), id);
	}

	/**
	 * The cast holds while rows use plain color backgrounds; the colors checked are DKGRAY for the
	 * navigation's own row and BLACK for the others.
	 */
	private static int background(ListView list, int position) {
		return ((ColorDrawable) list.getChildAt(position).getBackground()).getColor();
	}

	/**
	 * The position is also passed as the id argument.
	 */
	private static void tap(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Taps each row whose text under id is the one given. */
	private static void tapRow(ListView list, int id, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (row(list, i, id).equals(text)) {
				tap(list, i);
			}
		}
	}

	/** Taps tour, tournament and draw by the rows' texts. */
	private static void walk(final TournamentPagerActivity browser, final String tour, final String tournament, final String draw) throws Exception {
		final ListView tours = list(browser, R.id.tour_list);
		TestFeed.waitFor(() -> tours.getChildCount() == 3);
		tapRow(tours, R.id.tour_textLine, tour);
		final ListView tournaments = list(browser, R.id.tournament_list);
		// Matching the row count and first name against GlobalContext's tournaments ensures the
		// adapter already shows the chosen tour's list, not rows left from an earlier one.
		TestFeed.waitFor(() -> browser.pager.getCurrentItem() == 1 && tournaments.getChildCount() > 0
				&& GlobalContext.getInstance().getTournaments().size() == tournaments.getChildCount()
				&& row(tournaments, 0, R.id.tournament_firstLine).equals(GlobalContext.getInstance().getTournaments().get(0).getName()));
		tapRow(tournaments, R.id.tournament_firstLine, tournament);
		final ListView draws = list(browser, R.id.draw_list);
		TestFeed.waitFor(() -> browser.pager.getCurrentItem() == 2 && draws.getChildCount() > 0
				&& GlobalContext.getInstance().getDraws().size() == draws.getChildCount()
				&& row(draws, 0, R.id.draw_textLine).equals(GlobalContext.getInstance().getDraws().get(0).getName()));
		tapRow(draws, R.id.draw_textLine, draw);
	}

	@Test
	public void choosingTourTournamentAndDrawShowsThatDrawsMatches() throws Exception {
		// The returned value is compared with the request count at the end, so only picture
		// requests made after this point count.
		final int bryan = TestFeed.forgetPicture("/images/tennis/B. Bryan.png");
		final int bopanna = TestFeed.forgetPicture("/images/tennis/R. Bopanna.png");
		// The browser is reached through the fixtures screen's search item, and that is why
		// choosing a draw below returns to that screen.
		final FixturesPagerActivity fixtures = FixturesPagerActivityTest.openFixtures(FixturesPagerActivityTest.board().get());
		shadowOf(fixtures).clickMenuItem(R.id.action_search);
		Intent started = shadowOf(fixtures).getNextStartedActivity();
		final TournamentPagerActivity browser = TestFeed.launch(TournamentPagerActivity.class, started).get();
		assertEquals("Tours", browser.getActionBar().getTabAt(0).getText());
		assertEquals("Tournaments", browser.getActionBar().getTabAt(1).getText());
		assertEquals("Draws", browser.getActionBar().getTabAt(2).getText());

		final ListView tours = list(browser, R.id.tour_list);
		TestFeed.waitFor(() -> tours.getChildCount() == 3);
		// ordered by tourId as text: "1", "10", "2"; the navigation's tour highlighted
		assertEquals("ATP World Tour", row(tours, 0, R.id.tour_textLine));
		assertEquals("Challenger Tour", row(tours, 1, R.id.tour_textLine));
		assertEquals("WTA Tour", row(tours, 2, R.id.tour_textLine));
		assertEquals(Color.DKGRAY, background(tours, 0));
		assertEquals(Color.BLACK, background(tours, 2));

		walk(browser, "ATP World Tour", "Australian Open", "Men's Doubles");
		ListView tournaments = list(browser, R.id.tournament_list);
		assertEquals("13 - 26 Jan 2014", row(tournaments, 0, R.id.tournament_secondLine));
		assertEquals(Color.DKGRAY, background(tournaments, 0));
		// Because a fixtures screen lies beneath, choosing the draw finishes the browser and
		// starts no activity.
		assertTrue(browser.isFinishing());
		assertNull(shadowOf(browser).getNextStartedActivity());
		Navigation nav = GlobalContext.getInstance().getNavigation();
		// The chosen draw is 3320 and the round becomes 1, which the "First Round" tab confirms
		// below.
		assertEquals("3320", nav.getDrawId());
		assertEquals("1", nav.getRoundId());

		// The fixtures screen reloads for the new draw, and both the single round tab and the
		// single match row must be present before they are read.
		TestFeed.waitFor(() -> fixtures.getActionBar().getTabCount() == 1 && FixturesPagerActivityTest.shownList(fixtures) != null
				&& FixturesPagerActivityTest.shownList(fixtures).getChildCount() == 1);
		assertEquals("First Round", fixtures.getActionBar().getTabAt(0).getText());
		View match = FixturesPagerActivityTest.shownList(fixtures).getChildAt(0);
		assertEquals("B. Bryan/M. Bryan (1) vs. R. Bopanna/A. Qureshi", FixturesPagerActivityTest.text(match, R.id.fixture_name));
		// doubles: the first player of each side, by name from the feed host
		TestFeed.waitFor(() -> TestFeed.server.requestCount("/images/tennis/B. Bryan.png") > bryan
				&& TestFeed.server.requestCount("/images/tennis/R. Bopanna.png") > bopanna);
	}

	@Test
	public void aTurnedScreenKeepsItsPageAndTab() throws Exception {
		// A null intent is enough here: the test only checks that page 2 survives recreate() and
		// that the selected action bar tab follows the pager's page.
		ActivityController<TournamentPagerActivity> launched = TestFeed.launch(TournamentPagerActivity.class, null);
		launched.get().pager.setCurrentItem(2);
		TournamentPagerActivity turned = launched.recreate().get();
		assertEquals(2, turned.pager.getCurrentItem());
		assertEquals(2, turned.getActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void withoutAFixturesScreenTheChosenDrawOpensOne() throws Exception {
		// Tour id 7 is not among the three listed tours, so no tour row is highlighted.
		GlobalContext.getInstance().setNavigation(new Navigation("7", "0", "0", "0", "0"));
		TournamentPagerActivity browser = TestFeed.launch(TournamentPagerActivity.class, null).get();
		// With no fixtures screen behind it, the search item only shows a toast.
		shadowOf(browser).clickMenuItem(R.id.action_search);
		assertEquals("Start openSearch()", ShadowToast.getTextOfLatestToast());

		final ListView tours = list(browser, R.id.tour_list);
		TestFeed.waitFor(() -> tours.getChildCount() == 3);
		for (int i = 0; i < 3; i++) {
			assertEquals(Color.BLACK, background(tours, i));
		}
		// a tour without tournaments posts nothing
		final int asked = TestFeed.server.requestCount("/apps/tns/GetTournamentList");
		// Row 1 is "Challenger Tour", whose tournament request is counted; the test waits for one
		// more request to arrive.
		tap(tours, 1);
		TestFeed.waitFor(() -> TestFeed.server.requestCount("/apps/tns/GetTournamentList") == asked + 1);
		// One more looper pass lets the empty reply reach the screen before the adapter's count is
		// read.
		TestFeed.waitFor(() -> true);
		assertEquals(0, list(browser, R.id.tournament_list).getAdapter().getCount());

		// With nothing to return to, this choice starts a new fixtures screen.
		walk(browser, "WTA Tour", "Apia International Sydney", "Women's Singles");
		assertEquals(FixturesPagerActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
		assertEquals("3510", GlobalContext.getInstance().getNavigation().getDrawId());
	}
}
