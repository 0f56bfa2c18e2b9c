/*
 * Drives the news screens under Robolectric. tapSecondNews opens NewsListActivity from a launcher
 * intent, waits for its three rows, taps the second and returns the intent that tap started. The
 * zoom and parallax tests launch their pagers with that intent, and the failure test builds its
 * own. page() picks out the pager's visible child. Each test waits for that page's picture to
 * become a BitmapDrawable before reading the page, because loading continues after launch.
 */
package com.lormeno.tennis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormeno.tennis.R;
import com.lormeno.tennis.TestFeed;
import com.lormeno.tennis.model.NewsFeed;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The top news and its two detail pagers, on the feed stand-in.
 */
public class NewsTest extends TestFeed {

	/** The news list as the launcher opens it, then a tap on the second item. */
	private static Intent tapSecondNews() throws Exception {
		// ACTION_MAIN makes this a launcher-style start; get() on the returned controller gives
		// the created activity.
		NewsListActivity news = TestFeed.launch(NewsListActivity.class, new Intent(Intent.ACTION_MAIN)).get();
		final ListView list = (ListView) news.findViewById(R.id.news_list);
		// The rows appear only after the feed has been read, so the test polls until all three are
		// laid out instead of reading them at once.
		TestFeed.waitFor(() -> list.getChildCount() == 3);
		assertEquals("Bryans open their campaign", FixturesPagerActivityTest.text(list.getChildAt(1), R.id.news_firstLine));
		assertEquals("Wed, 15 Jan 2014 18:00:00 +1100", FixturesPagerActivityTest.text(list.getChildAt(1), R.id.news_secondLine));
		// performItemClick takes the row view, its position and its id; position 1 is what the
		// detail intent must carry as NEWS_POSITION.
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Robolectric records started activities instead of running them, so the tap's intent is
		// taken from the shadow and handed to the caller to launch.
		return shadowOf(news).getNextStartedActivity();
	}

	/**
	 * A pager lays its pages side by side, each one pager-width wide, so the shown page is the
	 * child whose left edge equals the current index times the width: item 1 on a 320-pixel pager
	 * is the child at left 320. Null means that page is not laid out yet, and the callers' wait
	 * conditions allow for it.
	 */
	private static View page(android.support.v4.view.ViewPager pager) {
		int left = pager.getCurrentItem() * pager.getWidth();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == left) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void newsListOpensTheTappedItem() throws Exception {
		Intent detail = tapSecondNews();
		assertEquals(NewsZoomPagerActivity.class.getName(), detail.getComponent().getClassName());
		// A default of -1 makes a missing extra fail this check instead of passing as position 0.
		assertEquals(1, detail.getIntExtra("NEWS_POSITION", -1));
		// The items travel as one Serializable ArrayList extra, so reading them back needs this
		// unchecked cast.
		@SuppressWarnings("unchecked")
		ArrayList<NewsFeed> items = (ArrayList<NewsFeed>) detail.getSerializableExtra("NEWS_IMAGES");
		assertEquals(3, items.size());
		// an enclosure's "128x67" picture is asked for at 660x350; an img element gives its text
		assertEquals("http://" + com.lormeno.tennis.util.Constants.FEED_HOST + "/images/news/opener_660x350.png", items.get(0).getMediaUrl());
		assertEquals("http://" + com.lormeno.tennis.util.Constants.FEED_HOST + "/images/news/hewitt.png", items.get(2).getMediaUrl());
	}

	@Test
	public void zoomPagerShowsTheItemAndSharesItsTextAndPicture() throws Exception {
		// The pager must open on the tapped item, index 1, not on the first.
		final NewsZoomPagerActivity zoom = TestFeed.launch(NewsZoomPagerActivity.class, tapSecondNews()).get();
		assertEquals(1, zoom.pager.getCurrentItem());
		// The picture loads in the background, so the test waits until the page exists and its
		// ImageView holds a decoded bitmap.
		TestFeed.waitFor(() -> page(zoom.pager) != null
				&& ((ImageView) page(zoom.pager).findViewById(R.id.iv_zoom)).getDrawable() instanceof BitmapDrawable);
		TextView body = (TextView) page(zoom.pager).findViewById(R.id.body);
		assertTrue(body.getText().toString().startsWith("The twins needed a tiebreak to close out the match."));

		// The share item is expected to start ACTION_SEND with the item's text and a stream Uri
		// for its picture.
		shadowOf(zoom).clickMenuItem(R.id.menu_share_photo);
		Intent share = shadowOf(zoom).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("The twins needed a tiebreak"));
		assertNotNull((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** A small screen gives the long item room to scroll. */
	@Test
	@Config(qualifiers = "w320dp-h300dp")
	public void parallaxPagerShowsTheItemMovesItsImageHalfTheScrollAndShares() throws Exception {
		// The intent from the same tap is redirected to the parallax pager, so both pagers are
		// checked with identical extras.
		Intent detail = tapSecondNews().setClass(RuntimeEnvironment.getApplication(), NewsParallaxPagerActivity.class);
		final NewsParallaxPagerActivity parallax = TestFeed.launch(NewsParallaxPagerActivity.class, detail).get();
		assertEquals(1, parallax.pager.getCurrentItem());
		TestFeed.waitFor(() -> page(parallax.pager) != null
				&& ((ImageView) page(parallax.pager).findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
		View page = page(parallax.pager);
		assertTrue(((TextView) page.findViewById(R.id.body)).getText().toString().contains("The twins needed a tiebreak"));

		// An odd scroll shows that the image moves by half in whole pixels: 61 gives 30, not 30.5,
		// so the expected value is checked with no tolerance.
		page.findViewById(R.id.scroll).scrollTo(0, 61);
		assertEquals(30f, page.findViewById(R.id.image).getTranslationY(), 0f);

		shadowOf(parallax).clickMenuItem(R.id.menu_share_photo);
		Intent share = shadowOf(parallax).getNextStartedActivity();
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("The twins needed a tiebreak"));
		assertNotNull((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** Opened on the first item, swiped to the second, then the device is turned. */
	@Test
	public void aTurnedParallaxPagerComesBackOnItsPage() throws Exception {
		// Opening at position 0 and then moving to 1 proves that the page after recreation comes
		// from saved state and not from the NEWS_POSITION extra.
		Intent detail = tapSecondNews().setClass(RuntimeEnvironment.getApplication(), NewsParallaxPagerActivity.class)
				.putExtra("NEWS_POSITION", 0);
		ActivityController<NewsParallaxPagerActivity> launched = TestFeed.launch(NewsParallaxPagerActivity.class, detail);
		launched.get().pager.setCurrentItem(1);
		// recreate() runs the destroy and create that a configuration change causes, and the new
		// pager must be back on page 1.
		assertEquals(1, launched.recreate().get().pager.getCurrentItem());
	}

	@Test
	public void aPictureThatFailsToLoadShowsItsToast() throws Exception {
		// A one-item list built by hand points at a picture the server is not expected to have, so
		// loading it fails.
		NewsFeed missing = new NewsFeed();
		missing.setTitle("Missing");
		missing.setDescription("No picture");
		missing.setMediaUrl("http://" + com.lormeno.tennis.util.Constants.FEED_HOST + "/images/news/missing.png");
		ArrayList<NewsFeed> items = new ArrayList<NewsFeed>();
		items.add(missing);
		Intent detail = new Intent().putExtra("NEWS_IMAGES", items).putExtra("NEWS_POSITION", 0);
		TestFeed.launch(NewsZoomPagerActivity.class, detail);
		// The failure shows only as a toast, so the test waits for the toast's text.
		TestFeed.waitFor(() -> "Input/Output error".equals(ShadowToast.getTextOfLatestToast()));
	}
}
