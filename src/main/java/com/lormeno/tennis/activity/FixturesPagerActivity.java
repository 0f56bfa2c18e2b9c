/*
 * Shows the rounds of the current draw as action-bar tabs over a ViewPager, with one page of
 * fixtures per round. onCreate joins the event bus and asks the sport client for the rounds of the
 * shared navigation. The RoundsReady answer rebuilds the tabs, installs a fresh
 * FixturesPagerAdapter and selects the round the navigation names, or the first round if none
 * matches. Listeners in both directions keep the tabs and pages in step. The static active flag is
 * true from onStart until finish or onDestroy.
 */
package com.lormeno.tennis.activity;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.lormeno.core.otto.BusProvider;
import com.lormeno.tennis.GlobalContext;
import com.lormeno.tennis.R;
import com.lormeno.tennis.event.RoundsReady;
import com.lormeno.tennis.model.Navigation;
import com.lormeno.tennis.model.Round;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import roboguice.inject.InjectView;

public class FixturesPagerActivity extends BaseActivity {
	private static final Logger logger = LoggerFactory.getLogger(FixturesPagerActivity.class);

	/**
	 * Static, so one flag covers every instance of this screen. It is set in onStart and cleared
	 * in both finish and onDestroy.
	 */
	public static boolean active = false;

	@InjectView(R.id.fixtures_pager)
	ViewPager pager;

	Bundle savedInstanceState;

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fixtures_pager);
		getActionBar().setTitle("Matches");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Registers before requesting rounds because the answer comes back as a RoundsReady event
		// on this bus.
		BusProvider.getInstance().register(this);

		final Navigation params = GlobalContext.getInstance().getNavigation();
		sportClient.getRounds(params);

		this.savedInstanceState = savedInstanceState;
		addPageChangeListener();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fixture_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		// Search opens the tournament screen on top of this one, and compose is consumed without
		// any action. Home and all other items go to BaseActivity, which finishes on home.
		switch (item.getItemId()) {
			case R.id.action_search:
				openTournaments();
				break;
			case R.id.action_compose:
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void openTournaments() {
		final Intent activity = new Intent(this, TournamentPagerActivity.class);
		startActivity(activity);

	}

	private void addPageChangeListener() {
		final ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				// Moves the selected tab when the user swipes. The position check in the tab
				// listener stops the two listeners from bouncing back and forth.
				getActionBar().setSelectedNavigationItem(position);
				switch (position) {
					default:
						break;
				}
			}

		};
		pager.setOnPageChangeListener(onPageChangeListener);
	}

	@Override
	public void onStart() {
		super.onStart();
		active = true;
		logger.info("###Fixtures self active: " + active);
	}

	@Override
	public void onDestroy() {
		active = false;
		// Both the activity and its current adapter leave the bus so neither gets events after
		// destruction.
		BusProvider.getInstance().unregister(this);
		if (pager.getAdapter() != null) BusProvider.getInstance().unregister(pager.getAdapter());
		super.onDestroy();
		logger.info("###Fixtures self active: " + active);
	}

	@Override
	public void finish() {
		super.finish();
		// Also cleared here so the flag drops as soon as the screen starts closing, for example
		// when a fixture row is tapped, rather than waiting for onDestroy.
		active = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// Event action
	@Subscribe
	public void roundsChanged(final RoundsReady roundsReady) {
		updateUIWithRnds(roundsReady);
	}

	private void updateUIWithRnds(final RoundsReady roundsReady) {
		try {
			// The cast assumes the event carries an ArrayList. A different list type throws, and
			// so does an empty list at get(0) below; both are only logged.
			final ArrayList<Round> list = (ArrayList<Round>) roundsReady.getRounds();
			logger.info("Round ID: " + GlobalContext.getInstance().getNavigation().getRoundId());

			initTabs(list);
			// Counts rounds until one matches the navigation's round id. With rounds r1, r2, r3
			// and id r2 the position is 1; with no match it ends at 3, past the last index.
			int pagerPosition = 0;
			for (final Round rnd : list) {
				if (rnd.getRoundId().equals(GlobalContext.getInstance().getNavigation().getRoundId())) {
					break;
				}
				pagerPosition++;
			}
			if (pagerPosition > list.size() - 1) {
				// With no match, the navigation moves to the first round so later requests agree
				// with the selected tab.
				GlobalContext.getInstance().getNavigation().setRoundId(list.get(0).getRoundId());
				pagerPosition = 0;
			}
			logger.info("PagerPosition: " + pagerPosition);

			// The adapter it replaces leaves the bus, which each adapter joins when it is built.
			if (pager.getAdapter() != null) BusProvider.getInstance().unregister(pager.getAdapter());
			pager.setAdapter(new FixturesPagerAdapter(this, list));
			// Selecting the tab fires onTabSelected, which moves the pager to the same page.
			getActionBar().setSelectedNavigationItem(pagerPosition);

		} catch (Exception ex) {
			logger.error("Faile UpdateUI for round change", ex);
		}
	}

	/**
	 * Removes the old tabs because this runs again on every RoundsReady. Tabs are added in list
	 * order, so a tab's index equals its pager page index.
	 */
	private void initTabs(final ArrayList<Round> list) {
		final ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.removeAllTabs();

		final ActionBar.TabListener tabListener = new ActionBar.TabListener() {
			@Override
			public void onTabSelected(final ActionBar.Tab tab, final FragmentTransaction ft) {
				// Moves only when the pages differ, which stops the page listener from setting the
				// tab back again in a loop.
				if (pager.getCurrentItem() != tab.getPosition()) {
					pager.setCurrentItem(tab.getPosition());
				}
			}

			@Override
			public void onTabUnselected(final ActionBar.Tab tab, final FragmentTransaction ft) {
			}

			@Override
			public void onTabReselected(final ActionBar.Tab tab, final FragmentTransaction ft) {
			}
		};
		for (final Round rnd : list) {
			actionBar.addTab(actionBar.newTab().setText(rnd.getName()).setTabListener(tabListener));
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the shown page index under the key STATE_POSITION.
		outState.putInt("STATE_POSITION", pager.getCurrentItem());
	}

}
