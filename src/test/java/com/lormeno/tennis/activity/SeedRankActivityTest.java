package com.lormeno.tennis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lormeno.tennis.GlobalContext;
import com.lormeno.tennis.HostShadows;
import com.lormeno.tennis.R;
import com.lormeno.tennis.TestFeed;
import com.lormeno.tennis.model.Navigation;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The seeds of the navigation's draw (job 10), on the feed stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostShadows.class)
public class SeedRankActivityTest {

	@BeforeClass
	public static void startFeed() throws Exception {
		TestFeed.start();
	}

	@After
	public void close() {
		TestFeed.closeAll();
	}

	@AfterClass
	public static void stopFeed() {
		TestFeed.stop();
	}

	@Test
	public void listsTheSeedsOfTheNavigationsDrawAndHomeCloses() throws Exception {
		GlobalContext.getInstance().setNavigation(new Navigation("1", "2140", "3310", "0", "0"));
		SeedRankActivity seeds = TestFeed.launch(SeedRankActivity.class, new Intent(Intent.ACTION_MAIN)).get();
		final ListView list = (ListView) seeds.findViewById(R.id.seeds_list);
		TestFeed.waitFor(() -> list.getChildCount() == 4);
		assertEquals("1. N. Djokovic", FixturesPagerActivityTest.text(list.getChildAt(0), R.id.seedrank_text));
		assertEquals("4. R. Federer", FixturesPagerActivityTest.text(list.getChildAt(3), R.id.seedrank_text));

		shadowOf(seeds).clickMenuItem(android.R.id.home);
		assertTrue(seeds.isFinishing());
	}
}
