package com.lormeno.tennis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lormeno.tennis.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostShadows.class)
public class MainActivityTest {

	@BeforeClass
	public static void startFeed() throws Exception {
		TestFeed.start();
	}

	@AfterClass
	public static void stopFeed() {
		TestFeed.stop();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void launchShowsTheFeaturedMatch() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(activity.getActionBar());
		assertTrue(activity.findViewById(R.id.adView).getParent() == activity.findViewById(R.id.adsContainer));
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		assertTrue(activity.findViewById(R.id.textViewScore1).getParent().getParent().getParent().getParent().getParent().getParent() instanceof SlidingMenu);

		TestFeed.waitFor(() -> "Australian Open".equals(text(activity, R.id.textViewTournament)));
		assertEquals("Second Round", text(activity, R.id.textViewRound));
		assertEquals("isLive", text(activity, R.id.textViewStatus));
		assertEquals(android.R.drawable.ic_menu_slideshow, shadowOf(((ImageView) activity.findViewById(R.id.imageViewStatus)).getDrawable()).getCreatedFromResId());
		assertEquals("1", text(activity, R.id.textViewScore1));
		assertEquals("N. Djokovic", text(activity, R.id.textViewName1));
		assertEquals("", text(activity, R.id.textViewName3));
		assertEquals("A. Murray", text(activity, R.id.textViewName2));
		assertEquals("N. D.", text(activity, R.id.textViewSName1));
		assertEquals("A. M.", text(activity, R.id.textViewSName2));
		assertEquals("7/7", text(activity, R.id.textViewST11));
		assertEquals("3", text(activity, R.id.textViewST12));
		assertEquals("6/4", text(activity, R.id.textViewST21));
		assertEquals("1", text(activity, R.id.textViewST23));
		assertFalse(activity.isFinishing());
	}
}
