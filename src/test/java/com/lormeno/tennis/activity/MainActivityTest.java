/*
 * Exercises MainActivity, the score board, against the sample data. Each test launches the board
 * through FixturesPagerActivityTest.board, which waits for the featured match's live status. The
 * tests cover the views bound from the parsed score, the share intent built from the result, and
 * the sliding menu toggled by home, the menu key and back. They also cover a completed doubles
 * match and a match still to be played, both loaded through the controller's sportClient, and a
 * destroyed board ignoring later ScoreReady events.
 */
package com.lormeno.tennis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ActivityChooserModel;
import android.widget.ImageView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lormeno.core.otto.BusProvider;
import com.lormeno.tennis.R;
import com.lormeno.tennis.TestFeed;
import com.lormeno.tennis.event.ScoreReady;
import com.lormeno.tennis.model.Navigation;
import com.lormeno.tennis.model.TennisMatch;
import com.lormeno.tennis.service.SportClientService;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The score board, its share item and its sliding menu, on the feed stand-in.
 */
public class MainActivityTest extends TestFeed {

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Gives the resource id the status icon's drawable was created from, as Robolectric's shadow
	 * records it.
	 */
	private static int statusIcon(MainActivity activity) {
		return shadowOf(((ImageView) activity.findViewById(R.id.imageViewStatus)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launchShowsTheFeaturedMatch() throws Exception {
		MainActivity activity = FixturesPagerActivityTest.board().get();
		assertNotNull(activity.getActionBar());
		// Checks the wiring: the controller holds a SportClientService, the score field is the
		// view found in the window, the ad sits in its container, and the sliding menu hangs
		// directly under the content frame.
		assertTrue(activity.controller.sportClient instanceof SportClientService);
		assertTrue(activity.txtScore1.getRootView().findViewById(R.id.textViewScore1) == activity.txtScore1);
		assertSame(activity.findViewById(R.id.adsContainer), activity.findViewById(R.id.adView).getParent());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		assertTrue(activity.findViewById(android.R.id.content) == activity.slidingMenu.getParent());

		// These values come from the sample featured match. Each side shows sets won, and a short
		// name built from its initial and surname initial, such as "N. D." for N. Djokovic.
		assertEquals("Second Round", text(activity, R.id.textViewRound));
		assertEquals("isLive", text(activity, R.id.textViewStatus));
		assertEquals(android.R.drawable.ic_menu_slideshow, statusIcon(activity));
		assertEquals("1", text(activity, R.id.textViewScore1));
		assertEquals("1", text(activity, R.id.textViewScore2));
		assertEquals("N. Djokovic", text(activity, R.id.textViewName1));
		assertEquals("A. Murray", text(activity, R.id.textViewName2));
		assertEquals("N. D.", text(activity, R.id.textViewSName1));
		assertEquals("A. M.", text(activity, R.id.textViewSName2));
		// A tiebreak set shows games/tiebreak points, so 7-6(4) appears as 7/7 and 6/4. Other sets
		// show games only, so 3-6 gives 3, and the third set's 2-1 gives 1 for player two.
		assertEquals("7/7", text(activity, R.id.textViewST11));
		assertEquals("3", text(activity, R.id.textViewST12));
		assertEquals("6/4", text(activity, R.id.textViewST21));
		assertEquals("1", text(activity, R.id.textViewST23));
	}

	@Test
	public void shareItemCarriesTheResult() throws Exception {
		ActivityController<MainActivity> launched = FixturesPagerActivityTest.board();
		MainActivity activity = launched.get();
		// the action bar's menu comes with the first frame; the board shown again on return
		// hands the provider its intent
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNotNull(activity.controller.mShareActionProvider);
		launched.pause().resume();
		// The provider keeps its intent in the ActivityChooserModel for the default history file,
		// so the intent is read back from there.
		Intent share = ActivityChooserModel.get(activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("Australian Open", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is the result, two carriage returns, the app's title line, one more carriage
		// return and the store link.
		assertEquals("7-6(4) 3-6 2-1\r\r Tennis Live Scores 2014 \rhttps://play.google.com/store/apps/details?id=com.lormeno.tennis",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void homeAndMenuKeyToggleTheSlidingMenuAndBackClosesIt() throws Exception {
		MainActivity activity = FixturesPagerActivityTest.board().get();
		SlidingMenu menu = activity.slidingMenu;
		assertFalse(menu.isMenuShowing());
		// Home toggles the menu: a second click closes what the first opened.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(menu.isMenuShowing());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertFalse(menu.isMenuShowing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(menu.isMenuShowing());
		// The first back only closes the open menu; the second back finishes the activity.
		activity.onBackPressed();
		assertFalse(menu.isMenuShowing());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void finishedDoublesMatchShowsCompletedBothPartnersAndTiebreaks() throws Exception {
		final MainActivity activity = FixturesPagerActivityTest.board().get();
		// Asks the client directly for a doubles match in round 1, and its answer replaces the
		// featured match on the same board.
		activity.controller.sportClient.getMainScoreBoardXml(new Navigation("1", "2140", "3320", "1", "301"));
		TestFeed.waitFor(() -> "Completed".equals(text(activity, R.id.textViewStatus)));
		assertEquals(android.R.drawable.ic_menu_myplaces, statusIcon(activity));
		assertEquals("B. Bryan", text(activity, R.id.textViewName1));
		assertEquals("M. Bryan", text(activity, R.id.textViewName3));
		assertEquals("A. Qureshi", text(activity, R.id.textViewName4));
		assertEquals("M. B.", text(activity, R.id.textViewSName1));
		// Set two went to a tiebreak, 7/8 against 6/6, shown as games/tiebreak points; set one is
		// plain games.
		assertEquals("6", text(activity, R.id.textViewST11));
		assertEquals("7/8", text(activity, R.id.textViewST12));
		assertEquals("6/6", text(activity, R.id.textViewST22));
		// two sets after the featured match's three: its third set is gone
		assertEquals("", text(activity, R.id.textViewST13));
		assertEquals("", text(activity, R.id.textViewST23));
		assertEquals("2", text(activity, R.id.textViewScore1));
	}

	@Test
	public void aClosedBoardTakesNoMoreScores() throws Exception {
		ActivityController<MainActivity> launched = FixturesPagerActivityTest.board();
		MainActivity activity = launched.get();
		// After destroy the board must be off the bus. The post runs on the main thread and is
		// delivered at once, so a board still registered would show Brisbane International.
		launched.pause().stop().destroy();
		TennisMatch later = new TennisMatch();
		later.setTournament("Brisbane International");
		BusProvider.getInstance().post(new ScoreReady(later));
		assertEquals("Australian Open", text(activity, R.id.textViewTournament));
	}

	@Test
	public void matchToBePlayedClearsTheSetsAndTheSecondPartner() throws Exception {
		final MainActivity activity = FixturesPagerActivityTest.board().get();
		// A doubles match with sets is loaded first, so the next match has a second partner, set
		// cells and a score to clear.
		activity.controller.sportClient.getMainScoreBoardXml(new Navigation("1", "2140", "3320", "1", "301"));
		TestFeed.waitFor(() -> "M. Bryan".equals(text(activity, R.id.textViewName3)));
		activity.controller.sportClient.getMainScoreBoardXml(new Navigation("1", "2140", "3310", "2", "202"));
		TestFeed.waitFor(() -> "TobePlayed".equals(text(activity, R.id.textViewStatus)));
		assertEquals(android.R.drawable.ic_menu_recent_history, statusIcon(activity));
		assertEquals("D. Ferrer", text(activity, R.id.textViewName1));
		// A match still to be played must empty the partner line and all set cells and show a
		// score of 0, rather than keep the doubles match's values.
		assertEquals("", text(activity, R.id.textViewName3));
		assertEquals("R. Federer", text(activity, R.id.textViewName2));
		assertEquals("", text(activity, R.id.textViewST11));
		assertEquals("", text(activity, R.id.textViewST22));
		assertEquals("0", text(activity, R.id.textViewScore1));
	}
}
