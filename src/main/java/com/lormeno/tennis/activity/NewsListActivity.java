/*
 * Shows a list of news feeds. onCreate and onResume ask the sport client for the feed, and the
 * NewsReady event sent back replaces the list adapter with one built from the new feeds. The
 * activity leaves the event bus in onPause and rejoins it in onResume. Tapping an item presents a
 * full-screen advert and opens NewsZoomPagerActivity with the whole list and the tapped position.
 */
package com.lormeno.tennis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.inject.Inject;
import com.lormeno.core.otto.BusProvider;
import com.lormeno.tennis.R;
import com.lormeno.tennis.event.NewsReady;
import com.lormeno.tennis.model.NewsFeed;
import com.lormeno.tennis.service.ISportClient;
import com.lormeno.tennis.util.AdvertScreen;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class NewsListActivity extends RoboActivity {

	private static final Logger logger = LoggerFactory.getLogger(NewsListActivity.class);

	@Inject
	private ISportClient sportClient;

	private String TAG = NewsListActivity.class.getSimpleName();

	@InjectView(R.id.news_list)
	private ListView listview;

	/**
	 * Loaded once in onCreate and presented on every item tap.
	 */
	AdvertScreen advert = new AdvertScreen();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);

		BusProvider.getInstance().register(this);

		this.getActionBar().setTitle("Top News");
		this.getActionBar().setDisplayHomeAsUpEnabled(true);

		// Load all news
		sportClient.getNewsFeed();

		advert.load(NewsListActivity.this, getString(R.string.interstitial_full_screen));
	}

	@Override
	protected void onResume() {
		BusProvider.getInstance().register(this);
		super.onResume();
		// The feed is requested on every resume, so coming back from the detail screen rebuilds
		// the list from a fresh answer.
		sportClient.getNewsFeed();
	}

	@Override
	protected void onPause() {
		// Unregister from the bus
		BusProvider.getInstance().unregister(this);
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.news_activity_actions, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; go home
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/** News listener */
	@Subscribe
	public void newsChanged(NewsReady newsReady) {
		logger.info("ScoreReady->{}", newsReady.toString());
		updateUI(newsReady);
	};

	private void updateUI(final NewsReady newsReady) {
		try {
			// The list is captured final so that the click listener hands on exactly the feeds the
			// adapter shows, and the clicked position indexes into that same list.
			final ArrayList<NewsFeed> list = newsReady.getFeeds();
			final NewsArrayAdapter adapter = new NewsArrayAdapter(this, list);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(NewsListActivity.this, NewsZoomPagerActivity.class);
					// These are the extra keys that NewsParallaxPagerActivity reads back as its
					// feed list and start page.
					intent.putExtra("NEWS_IMAGES", list);
					intent.putExtra("NEWS_POSITION", position);
					advert.present();
					startActivity(intent);
				}
			});
		} catch (Exception e) {
			// Ignore failures while building the list
		}
	}
}
