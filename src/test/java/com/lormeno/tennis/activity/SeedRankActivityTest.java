/*
 * Sets a navigation that names a tour, tournament and draw, then launches SeedRankActivity. It
 * checks that the list shows four seeds in rank order as "rank. name", and that the action bar's
 * home item finishes the activity.
 */
package com.lormeno.tennis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lormeno.tennis.GlobalContext;
import com.lormeno.tennis.R;
import com.lormeno.tennis.TestFeed;
import com.lormeno.tennis.model.Navigation;

import org.junit.Test;

/**
 * The seeds of the navigation's draw, on the feed stand-in.
 */
public class SeedRankActivityTest extends TestFeed {

	@Test
	public void listsTheSeedsOfTheNavigationsDrawAndHomeCloses() throws Exception {
		GlobalContext.getInstance().setNavigation(new Navigation("1", "2140", "3310", "0", "0"));
		SeedRankActivity seeds = TestFeed.launch(SeedRankActivity.class, new Intent(Intent.ACTION_MAIN)).get();
		final ListView list = (ListView) seeds.findViewById(R.id.seeds_list);
		// Waiting for exactly four rows keeps the checks on the first and last rows from running
		// on a list that is only partly filled.
		TestFeed.waitFor(() -> list.getChildCount() == 4);
		assertEquals("1. N. Djokovic", FixturesPagerActivityTest.text(list.getChildAt(0), R.id.seedrank_text));
		assertEquals("4. R. Federer", FixturesPagerActivityTest.text(list.getChildAt(3), R.id.seedrank_text));

		shadowOf(seeds).clickMenuItem(android.R.id.home);
		assertTrue(seeds.isFinishing());
	}
}
