/*
 * Hosts three action bar tabs over a view pager whose pages come from
 * TournamentPagerContainerAdapter. Swiping selects the matching tab through the page-change
 * listener, and picking a tab moves the pager, so the tabs and pages stay in step by index. The
 * activity is registered on the Otto bus while resumed, and on destroy the pager's adapter is
 * unregistered too. The search menu item only logs and shows a toast.
 */
package com.lormeno.tennis.activity;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.lormeno.core.otto.BusProvider;
import com.lormeno.tennis.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import roboguice.inject.InjectView;

public class TournamentPagerActivity extends BaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(TournamentPagerActivity.class);

    @InjectView(R.id.tournament_pager)
    ViewPager pager;

    Bundle savedInstanceState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_pager);
        getActionBar().setTitle("Tours");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Registered here and again in onResume; onPause unregisters.
        BusProvider.getInstance().register(this);

        this.savedInstanceState = savedInstanceState;
        // The listener goes on first; initPagerContainer then sets the adapter and builds the tabs
        // that the listener selects by index.
        addPageChangeListener();
        initPagerContainer();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tour_activity_actions, menu);
        // Whether the menu is shown is left to the superclass result.
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        switch (item.getItemId()) {
            //Start Search Sub Action View
            case R.id.action_search: {
                openSearch();
                break;
            }
            // Consumed with no action, so it does not reach the superclass.
            case R.id.action_compose: {
                break;
            }
            default:
                retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }


    /**
     * Only logs and shows a short toast; no search view is opened.
     */
    private void openSearch() {
        logger.info("Start openSearch()");
        Toast.makeText(TournamentPagerActivity.this, "Start openSearch()", Toast.LENGTH_SHORT).show();
    }

    private void addPageChangeListener() {
        ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // When swiping between pages, select the
                // corresponding tab.
                getActionBar().setSelectedNavigationItem(position);
            }
        };
        // setOnPageChangeListener holds a single listener, so any later call replaces this one.
        pager.setOnPageChangeListener(onPageChangeListener);
    }

    @Override
    protected void onResume() {
        BusProvider.getInstance().register(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The container adapter registered itself on the bus when it was built.
        BusProvider.getInstance().unregister(pager.getAdapter());
        super.onDestroy();
    }

    private void initPagerContainer() {
        pager.setAdapter(new TournamentPagerContainerAdapter(this));
        initTabs();
    }

    private void initTabs() {
        final ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Clearing first keeps the count at three tabs if the tabs are built again on the same
        // action bar.
        actionBar.removeAllTabs();

        // Create a tab listener that is called when the user changes tabs.
        ActionBar.TabListener tabListener = new ActionBar.TabListener() {
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

            }

            // Show the correct content fragment for specific tab
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                // This check stops the round trip. A swipe calls setSelectedNavigationItem, which
                // fires onTabSelected while the pager is already on that index, so nothing further
                // happens.
                if (pager.getCurrentItem() != tab.getPosition()) {
                    pager.setCurrentItem(tab.getPosition());
                }
            }

            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

            }
        };

        // Add 3 tabs, specifying the tab's text and TabListener
        for (String tabTitle : new String[]{"Tours",
                "Tournaments", "Draws"}) {
            // Tabs are added in order, so tab positions 0, 1 and 2 map to pager pages of the same
            // index.
            actionBar.addTab(actionBar.newTab().setText(tabTitle)
                    .setTabListener(tabListener));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save current position between configuration changes
        super.onSaveInstanceState(outState);
        // Saves the current page index under STATE_POSITION.
        outState.putInt("STATE_POSITION", pager.getCurrentItem());
    }
}
