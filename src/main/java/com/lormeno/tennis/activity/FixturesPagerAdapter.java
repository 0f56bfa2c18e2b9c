/*
 * Builds one page per round, each holding a list of fixtures, and fills those lists from
 * FixturesReady events on the bus. instantiateItem inflates a page, gives its ListView an empty
 * FixturesArrayAdapter, records the view by page index and requests that round's fixtures.
 * updateUI then maps the event's round id back to a page index, stores the data and refreshes that
 * page's list if its view is recorded. Tapping a row closes the activity and writes the chosen
 * round, match and completion flag into the shared navigation. It then presents the advert,
 * requests the score board and posts ToggleMenuReady.
 */
package com.lormeno.tennis.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lormeno.core.otto.BusProvider;
import com.lormeno.tennis.GlobalContext;
import com.lormeno.tennis.R;
import com.lormeno.tennis.event.EmptyFixturesReady;
import com.lormeno.tennis.event.FixturesReady;
import com.lormeno.tennis.event.ToggleMenuReady;
import com.lormeno.tennis.model.Fixture;
import com.lormeno.tennis.model.Navigation;
import com.lormeno.tennis.model.Round;
import com.lormeno.tennis.util.AdvertScreen;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class FixturesPagerAdapter extends PagerAdapter {
	private static final Logger logger = LoggerFactory.getLogger(FixturesPagerAdapter.class);

	private final FixturesPagerActivity fixturesPagerActivity;
	private ArrayList<Round> rndlist;
	private LayoutInflater inflater;
	/**
	 * Maps a page index to its ListView. updateUI reads it to find the list to refresh; when an
	 * entry is missing, the data is only stored.
	 */
	private volatile Map<Integer, ListView> listViewMap = new WeakHashMap<Integer, ListView>();
	/**
	 * Maps a page index to the last fixture list received for it. The click handler reads the
	 * tapped Fixture from here rather than from the ListView's adapter.
	 */
	private Map<Integer, List> fixtureDataMap = new HashMap<Integer, List>();
	AdvertScreen advert = new AdvertScreen();

	FixturesPagerAdapter(final FixturesPagerActivity fixturesPagerActivity, final ArrayList<Round> list) {
		this.fixturesPagerActivity = fixturesPagerActivity;
		this.rndlist = list;
		this.inflater = this.fixturesPagerActivity.getLayoutInflater();
		// Registers for FixturesReady; the activity unregisters the adapter when it replaces it or
		// is destroyed.
		BusProvider.getInstance().register(this);
		// Loads once per adapter, so each RoundsReady that replaces the adapter loads the advert
		// again.
		advert.load(fixturesPagerActivity, fixturesPagerActivity.getString(R.string.interstitial_full_screen));

	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {

		return rndlist.size();
	}

	@Override
	public Object instantiateItem(final ViewGroup view, final int position) {

		final Round feed = rndlist.get(position);
		final View fixturesLayout = inflater.inflate(R.layout.fixtures_item_pager, view, false);
		assert fixturesLayout != null;

		final ListView listView = (ListView) fixturesLayout.findViewById(R.id.fixtures_list);
		final ArrayList<Fixture> fixtureslist = new ArrayList<Fixture>();
		final FixturesArrayAdapter listViewAdapter = new FixturesArrayAdapter(fixturesPagerActivity, fixtureslist);
		listView.setAdapter(listViewAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

				// Finishing only schedules the close, so the rest of the handler still runs
				// against the activity's pager and client.
				fixturesPagerActivity.finish();

				// Takes the data from the current page, which is the page holding the tapped list.
				final int pagerPos = fixturesPagerActivity.pager.getCurrentItem();
				logger.info("Current Fixture Page: " + pagerPos);
				final List<Fixture> fixtures = fixtureDataMap.get(pagerPos);
				final Fixture item = fixtures.get(position);
				final Round round = rndlist.get(pagerPos);
				logger.info("Match: " + item.getMatchId() + "Round: " + round.getRoundId());
				final Navigation nav = GlobalContext.getInstance().getNavigation();
				nav.setRoundId(round.getRoundId());
				nav.setMatchId(item.getMatchId());

				// Uses the same Finished test as the row's status icon. In Progress and every
				// other value count as not completed.
				if ("Finished".equals(item.getState()) || "Finished".equals(item.getStatus())) nav.setHasCompleted("true");
				else nav.setHasCompleted("false");

				advert.present();

				GlobalContext.getInstance().setChoosedFromFixture(true);
				fixturesPagerActivity.sportClient.getMainScoreBoardXml(nav);

				BusProvider.getInstance().post(new ToggleMenuReady());
			}
		});
		listViewMap.put(position, listView);

		final ProgressBar progressBar = (ProgressBar) fixturesLayout.findViewById(R.id.fixtures_loading);
		progressBar.setVisibility(View.VISIBLE);
		final Navigation nav = GlobalContext.getInstance().getNavigation();
		// The request carries this page's round; the shared navigation keeps its own round, which
		// only picking a match changes, since the ViewPager also builds neighbouring pages.
		fixturesPagerActivity.sportClient.getFixtures(new Navigation(nav.getTourId(), nav.getTournamentId(), nav.getDrawId(), feed.getRoundId(), nav.getMatchId()), false);
		progressBar.setVisibility(View.GONE);
		view.addView(fixturesLayout, 0);

		return fixturesLayout;
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		// Each page is the inflated layout itself, so equality with the returned object decides
		// the match.
		return view.equals(object);
	}

	@Override
	public void restoreState(final Parcelable state, final ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, so restoreState has nothing to restore.
		return null;
	}

	@Subscribe
	public void fixturesChanged(final FixturesReady fixturesReady) {
		updateUI(fixturesReady);
	}

	@Subscribe
	public void emptyfixturesChanged(final EmptyFixturesReady fixturesReady) {
		// An empty result only logs; the page keeps whatever list it already shows.
		logger.info("UI stop progressbar with no data ");

	}

	private void updateUI(final FixturesReady fixturesReady) {
		try {
			final ArrayList<Fixture> fixturelist = (ArrayList<Fixture>) fixturesReady.getFixtures();
			final String roundId = fixturesReady.getRoundId();
			// An unknown round id gives rndlist.size(), a page index with no view, so the data is
			// stored under it and no list is refreshed. A null id throws and is only logged.
			final int pos = getPosition(roundId);
			fixtureDataMap.put(pos, fixturelist);
			final ListView lView = listViewMap.get(pos);
			if (lView == null) {
				logger.info("lView is null for: " + pos);
			}
			else {
				final FixturesArrayAdapter listViewAdapter = (FixturesArrayAdapter) lView.getAdapter();
				// Refills the adapter's own list in place because the base adapter reads that same
				// list. notifyDataSetChanged then redraws the rows.
				listViewAdapter.getValues().clear();
				listViewAdapter.getValues().addAll(fixturelist);
				listViewAdapter.notifyDataSetChanged();
				logger.info("UI Refresh with data " + listViewAdapter.getValues().size());
			}

		} catch (Exception ex) {
			logger.error("Fixture UpdateUI failed: ", ex);
		}
	}

	/**
	 * Linear search: rounds [r1, r2] with id r2 give 1, and an unknown id gives 2.
	 */
	private int getPosition(final String roundId) {
		int pos = 0;
		for (final Round rnd : rndlist) {
			if (roundId.equals(rnd.getRoundId())) {
				break;
			}
			pos++;
		}
		return pos;
	}
}
