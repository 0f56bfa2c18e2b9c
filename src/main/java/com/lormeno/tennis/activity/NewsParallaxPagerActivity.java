/*
 * Pages through news feeds passed in the intent, one page per item, each with a parallax image
 * above the description. The start page comes from the NEWS_POSITION extra, or, after recreation,
 * from STATE_POSITION as stored by onSaveInstanceState. Each page's root view is tagged with its
 * position, and that tag is how actionShare and the scroll callback find the page shown through
 * findViewWithTag. Sharing sends the shown page's description and image. The interstitial loaded
 * in onCreate is presented whenever a page image starts loading.
 */
package com.lormeno.tennis.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.lormeno.core.image.Imager;
import com.lormeno.core.util.ShareUtils;
import com.lormeno.tennis.R;
import com.lormeno.tennis.model.NewsFeed;
import com.lormeno.tennis.util.AdvertScreen;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import roboguice.inject.InjectView;

public class NewsParallaxPagerActivity extends BaseActivity {

	private static final Logger logger = LoggerFactory.getLogger(NewsParallaxPagerActivity.class);

	@InjectView(R.id.pager)
	ViewPager pager;

	AdvertScreen advert = new AdvertScreen();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_pager);

		getActionBar().setTitle("News Detail");
		getActionBar().setDisplayHomeAsUpEnabled(true);

		@SuppressWarnings("unchecked")
		ArrayList<NewsFeed> list = (ArrayList<NewsFeed>) getIntent().getSerializableExtra("NEWS_IMAGES");
		int pagerPosition = getIntent().getIntExtra("NEWS_POSITION", 0);

		// A saved state overrides the intent position, so a recreated activity reopens on the page
		// that was shown.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt("STATE_POSITION");
		}

		pager.setAdapter(new NewsParallaxPagerAdapter(list));
		pager.setCurrentItem(pagerPosition);

		advert.load(NewsParallaxPagerActivity.this, getString(R.string.interstitial_full_screen));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.newsdetail_activity_actions, menu);
		return true;
	}

	/**
	 * With an image view, the intent carries the text and a local Uri that ShareUtils makes from
	 * that view. Without one, ShareUtils builds a text-only intent.
	 */
	private Intent createShareIntent(String subject, String content, ImageView imgView) {
		StringBuilder shareText = new StringBuilder(content).append("\r\r Tennis Express  \r").append("https://play.google.com/store/apps/details?id=com.lormeno.tennis");
		Intent newIntent = null;
		if (imgView != null) {
			Uri imageUri = ShareUtils.getLocalBitmapUri(imgView);
			newIntent = ShareUtils.createShareIntent(subject, shareText.toString(), imageUri);
		} else {
			newIntent = ShareUtils.createShareIntent(subject, shareText.toString());
		}
		return newIntent;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// result starts true, so both handled items report consumed. Only other ids take the
		// superclass answer.
		boolean result = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		case R.id.menu_share_photo:
			actionShare();
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private void actionShare() {

		// Reads the page shown, found by the position it is tagged with.
		try {
			// get page view
			View view = pager.findViewWithTag(pager.getCurrentItem());
			// get news
			TextView txtView = (TextView) view.findViewById(R.id.body);
			// get news image
			ImageView imgView = (ImageView) view.findViewById(R.id.image);
			// Start new intent
			Intent intent = createShareIntent("Tennis Express ", txtView.getText().toString(), imgView);
			// Any failure, such as the shown page not being found by its tag, is logged and
			// nothing is shared.
			startActivity(intent);
		} catch (Exception ex) {
			logger.error("Sharing img failed", ex);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the page index is saved, and onCreate reads it back under the same key.
		outState.putInt("STATE_POSITION", pager.getCurrentItem());
	}

	/**
	 * The adapter is also the scroll callback. mImageView and mScrollView hold only the most
	 * recently instantiated page; the parallax moves the image of the page shown, which is the one
	 * scrolled.
	 */
	private class NewsParallaxPagerAdapter extends PagerAdapter implements ObservableScrollViewCallbacks {

		private ArrayList<NewsFeed> list;
		private LayoutInflater inflater;
		private int mParallaxImageHeight;
		private ObservableScrollView mScrollView;
		private View mImageView;
		private TextView txtView;

		NewsParallaxPagerAdapter(ArrayList<NewsFeed> list) {
			this.list = list;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page view is its own key, as instantiateItem returns it and isViewFromObject
			// compares against it, so removing that view discards the page.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The feed is read outside the try, so the image request below still runs when
			// inflating the page fails.
			final NewsFeed feed = list.get(position);
			View imageLayout = null;
			try {
				imageLayout = inflater.inflate(R.layout.news_parallaxtoolbarscrollview, view, false);
				assert imageLayout != null;
				// The tag is what findViewWithTag(pager.getCurrentItem()) matches. The pager also
				// keeps neighbouring pages, so the tag is what tells the shown page apart.
				imageLayout.setTag(position);
				mImageView = imageLayout.findViewById(R.id.image);
				mScrollView = (ObservableScrollView) imageLayout.findViewById(R.id.scroll);
				mScrollView.setScrollViewCallbacks(this);

				mParallaxImageHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);
				// Get news description
				txtView = (TextView) imageLayout.findViewById(R.id.body);
				txtView.setText(feed.getDescription());
			} catch (Exception e) {
				logger.error("Wrong to load pager", e);
			}

			// Loading starts for every page the pager instantiates, including neighbours built
			// ahead, and each start presents the advert.
			Imager.showImage(feed.getMediaUrl(), (ImageView) mImageView, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					advert.present();
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					String message = null;
					// Each failure type the library reports is turned into a short toast message.
					switch (failReason.getType()) {
					case IO_ERROR:
						message = "Input/Output error";
						break;
					case DECODING_ERROR:
						message = "Image can't be decoded";
						break;
					case NETWORK_DENIED:
						message = "Downloads are denied";
						break;
					case OUT_OF_MEMORY:
						message = "Out Of Memory error";
						break;
					case UNKNOWN:
						message = "Unknown error";
						break;
					}
					Toast.makeText(NewsParallaxPagerActivity.this, message, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				}
			});

			// The page is added at index 0 only if inflation succeeded, and the same view is
			// returned as the page key.
			if (imageLayout != null) {
				view.addView(imageLayout, 0);
			}
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			// Reapplies the parallax offset from the scroll position of the most recently
			// instantiated page.
			onScrollChanged(mScrollView.getCurrentScrollY(), false, false);
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		/**
		 * The image moves at half the scroll distance, with integer division: scrolling 201 pixels
		 * shifts the image 100. The image is found through the shown page's tag rather than
		 * mImageView, which may belong to a neighbouring page.
		 */
		@Override
		public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
			// Translate the shown page's image
			ViewHelper.setTranslationY(pager.findViewWithTag(pager.getCurrentItem()).findViewById(R.id.image), scrollY / 2);
		}

		@Override
		public void onDownMotionEvent() {

		}

		@Override
		public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		}
	}
}
