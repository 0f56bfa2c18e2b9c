/*
 * Runs a three-page ViewPager whose pages list tours (position 0), tournaments (1) and draws (2).
 * Each page is built on demand with an empty list adapter, its ListView is stored in listViewMap
 * under its position, and a fetch is started through the activity's sportClient. The @Subscribe
 * handlers receive ToursReady, TournamentsReady and DrawsReady events from the bus, refill the
 * shared GlobalContext lists and refresh whichever page's ListView is present. Item clicks record
 * the chosen id in localNavigation, move to the next page and request the next level. A draw click
 * opens the fixtures activity and copies the ids into the global navigation.
 */
package com.lormeno.tennis.activity;

import android.content.Intent;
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
import com.lormeno.tennis.event.DrawsReady;
import com.lormeno.tennis.event.TournamentsReady;
import com.lormeno.tennis.event.ToursReady;
import com.lormeno.tennis.model.Draw;
import com.lormeno.tennis.model.Navigation;
import com.lormeno.tennis.model.Tour;
import com.lormeno.tennis.model.Tournament;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class TournamentPagerContainerAdapter extends PagerAdapter {

    private static final Logger logger = LoggerFactory.getLogger(TournamentPagerContainerAdapter.class);

    private final TournamentPagerActivity tourPagerActivity;
    /**
     * Fallback with every id "0"; it stays in use when the global navigation is null or cloning it
     * throws.
     */
    private Navigation localNavigation = new Navigation("0", "0", "0", "0", "0");
    /**
     * Keyed by pager position 0 to 2, the same keys the updateUI methods look up; a missing entry
     * means that page has not been built, so only GlobalContext is updated.
     */
    private volatile Map<Integer, ListView> listViewMap = new WeakHashMap<Integer, ListView>();
    private Map<Integer, List> fixtureDataMap = new HashMap<Integer, List>();
    private LayoutInflater inflater;


    TournamentPagerContainerAdapter(final TournamentPagerActivity tourPagerActivity) {

        this.tourPagerActivity = tourPagerActivity;
        inflater = this.tourPagerActivity.getLayoutInflater();

        try {
            // A clone lets tour and tournament clicks change ids without touching the global
            // navigation until a draw is picked.
            if(GlobalContext.getInstance().getNavigation() != null) localNavigation = GlobalContext.getInstance().getNavigation().clone();
        } catch (CloneNotSupportedException e) {
            logger.warn("Failed to clone the global navigation", e);
        } catch (Exception ex) {
            // Any other failure, such as one thrown by GlobalContext, is logged and also leaves
            // the all-"0" default.
            logger.error("Navigation not ready", ex);
        }
        // Registration is what lets the @Subscribe handlers below receive events; without it the
        // lists would stay empty.
        BusProvider.getInstance().register(this);            

    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Must equal the number of cases in instantiateItem; any position past 2 would yield a
        // null page.
        return 3; //for now 3 - adjust in case of adding more Containers!
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {

        View currentPage = null;

        // The returned view doubles as the page key checked in isViewFromObject.
        switch (position) {
            case 0:
                currentPage = initTourPage(view, position);
                break;
            case 1:
                currentPage = initTournamentPage(view, position);
                break;
            case 2:
                currentPage = initDrawPage(view, position);
                break;
        }

        return currentPage;
    }

    /**
     * Builds the tour page; it starts empty and is filled later by updateUI(ToursReady).
     */
    private View initTourPage(final ViewGroup view, final int position) {

        final View tourLayout;
        tourLayout = inflater.inflate(R.layout.tour_fragment_pager, view, false);
        assert tourLayout != null;

        ListView listView = (ListView) tourLayout.findViewById(R.id.tour_list);
        final ArrayList<Tour> tourlist = new ArrayList<Tour>();
        final TourArrayAdapter listViewAdapter = new TourArrayAdapter(tourPagerActivity, tourlist);

        listView.setAdapter(listViewAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Here position is the clicked row, not the pager position; row i matches
            // GlobalContext tours index i because updateUI fills both lists from the same event.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                tourPagerActivity.pager.setCurrentItem(1);
                int pagerPos = tourPagerActivity.pager.getCurrentItem();
                logger.info("Current Tour Page: " + pagerPos);

                List<Tour> tours = GlobalContext.getInstance().getTours();
                Tour item = tours.get(position);

                logger.info("Tour: " + item.getTourId());
                localNavigation.setTourId(item.getTourId());

                // The result comes back as a TournamentsReady event, handled by
                // tournamentsChanged, which fills page 1.
                tourPagerActivity.sportClient.getTournaments(localNavigation);

            }
        });

        // Lets updateUI(ToursReady) find this list under key 0.
        listViewMap.put(position, listView);

        // Runs on every instantiation, so a page rebuilt after destroyItem triggers a fresh tour
        // fetch.
        tourPagerActivity.sportClient.getTours();

        view.addView(tourLayout, 0);

        return tourLayout;

    }

    /**
     * Same pattern as the tour page, for tournaments under key 1.
     */
    private View initTournamentPage(final ViewGroup view, final int position) {


        final View tournamentLayout;
        tournamentLayout = inflater.inflate(R.layout.tournament_fragment_pager, view, false);
        assert tournamentLayout != null;


        ListView listView = (ListView) tournamentLayout.findViewById(R.id.tournament_list);
        final ArrayList<Tournament> tournamentslist = new ArrayList<Tournament>();
        final TournamentArrayAdapter listViewAdapter = new TournamentArrayAdapter(tourPagerActivity, tournamentslist);

        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                tourPagerActivity.pager.setCurrentItem(2);
                int pagerPos = tourPagerActivity.pager.getCurrentItem();
                logger.info("Current Fixture Page: " + pagerPos);

                List<Tournament> tournaments = GlobalContext.getInstance().getTournaments();
                Tournament item = tournaments.get(position);

                logger.info("Tournament: " + item.getTournamentId());
                localNavigation.setTournamentId(item.getTournamentId());
                // The chosen tournament id and the earlier tour id travel together in
                // localNavigation; draws come back through drawsChanged.
                tourPagerActivity.sportClient.getDraws(localNavigation);

            }
        });

        listViewMap.put(position, listView);

        ProgressBar progressBar = (ProgressBar) tournamentLayout.findViewById(R.id.tournament_loading);
        // The bar is shown and hidden within this call, around the request.
        progressBar.setVisibility(View.VISIBLE);

        // The initial fetch uses the global navigation, not localNavigation, so it reflects the
        // globally stored tour id.
        Navigation nav = GlobalContext.getInstance().getNavigation();
        tourPagerActivity.sportClient.getTournaments(nav);


        progressBar.setVisibility(View.GONE);

        view.addView(tournamentLayout, 0);


        return tournamentLayout;

    }

    /**
     * Same pattern again for draws under key 2; a click here leaves the pager for the fixtures
     * screen.
     */
    private View initDrawPage(final ViewGroup view, final int position) {

        final View drawLayout;
        drawLayout = inflater.inflate(R.layout.draw_fragment_pager, view, false);
        assert drawLayout != null;

        ListView listView = (ListView) drawLayout.findViewById(R.id.draw_list);
        final ArrayList<Draw> drawslist = new ArrayList<Draw>();
        final DrawArrayAdapter listViewAdapter = new DrawArrayAdapter(tourPagerActivity, drawslist);

        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //close this pager
                tourPagerActivity.finish();
                // this is the activity for fixtures
                showFixtureActivity();

                int pagerPos = tourPagerActivity.pager.getCurrentItem();
                logger.info("Current Draw Page: " + pagerPos);

                List<Draw> draws = GlobalContext.getInstance().getDraws();
                // Indexed by row position, as with tours and tournaments.
                Draw item = draws.get(position);

                logger.info("Draw: " + item.getDrawId());
                localNavigation.setDrawId(item.getDrawId());

                // Only here are localNavigation's tour, tournament and draw ids written back to
                // the global navigation, with round forced to "1".
                final Navigation nav = GlobalContext.getInstance().getNavigation();

                //Probably move the next line into the event consumer of Draws
                nav.setTourId(localNavigation.getTourId());
                nav.setTournamentId(localNavigation.getTournamentId());
                nav.setDrawId(localNavigation.getDrawId());
                nav.setRoundId("1"); //Default RoundId to 1

                // The request passes localNavigation, whose round id is not changed here; only the
                // global navigation gets round "1".
                tourPagerActivity.sportClient.getRounds(localNavigation);

            }
        });

        listViewMap.put(position, listView);

        ProgressBar progressBar = (ProgressBar) drawLayout.findViewById(R.id.draw_loading);
        progressBar.setVisibility(View.VISIBLE);

        Navigation nav = GlobalContext.getInstance().getNavigation();
        tourPagerActivity.sportClient.getDraws(nav);

        progressBar.setVisibility(View.GONE);

        view.addView(drawLayout, 0);
        return drawLayout;

    }



    private void showFixtureActivity() {

        logger.info("FixtureActivity class status: " + FixturesPagerActivity.active);

        // The static active flag stops a second fixtures activity from being started while one is
        // already running.
        if(!FixturesPagerActivity.active) {
            // this is the activity for fixtures
            Intent fixtures = new Intent(tourPagerActivity, FixturesPagerActivity.class);

            tourPagerActivity.startActivity(fixtures);
        }

    }

    /**
     * subscribe to changes in tours, then refresh the tour list
     */

    @Subscribe
    public void toursChanged(ToursReady toursReady) {
        logger.info("Tours consume: " + toursReady.getTours().size());

        updateUI(toursReady);

    }

    /**
     * The global list is refilled even when page 0 does not exist, so later row clicks can still
     * index into it.
     */
    private void updateUI(final ToursReady toursReady) {

        try {

            ArrayList<Tour> tourlist = toursReady.getTours();
            // Cleared and refilled in place, so the list object GlobalContext hands out stays the
            // same one.
            GlobalContext.getInstance().getTours().clear();
            GlobalContext.getInstance().getTours().addAll(tourlist);

            ListView lView = listViewMap.get(0);
            if(lView != null) {

                final TourArrayAdapter listViewAdapter = (TourArrayAdapter) lView.getAdapter();
                listViewAdapter.getValues().clear();
                listViewAdapter.getValues().addAll(tourlist);
                listViewAdapter.notifyDataSetChanged();

                // Counts rows until the globally selected tour id matches. With tours A, B, C and
                // navigation tour B, the loop breaks at 1 and row 1 is selected; with no match the
                // count reaches 3, equal to the size, so nothing is selected.
                int currentTourPos = 0;
                for (Tour tour : GlobalContext.getInstance().getTours()) {
                    // A null navigation or tour id throws here and is caught below, after the
                    // adapter has already been refreshed.
                    if(GlobalContext.getInstance().getNavigation().getTourId().equals(tour.getTourId())) break;
                    currentTourPos += 1;
                }
                //Check boundaries
                if(currentTourPos < GlobalContext.getInstance().getTours().size()) lView.setSelection(currentTourPos);

                logger.info("Tour UI Refresh with data " + listViewAdapter.getValues().size());
            } else {
                logger.info("Tour View is null for: 0");
            }

        } catch (Exception ex) {
            logger.error("Tour UpdateUI failed: ", ex);
        }

    }


    /**
     * subscribe to changes in tournaments, then refresh the tournament list
     */

    @Subscribe
    public void tournamentsChanged(TournamentsReady tournamentsReady) {
        logger.info("Tournaments consume: " + tournamentsReady.getTournaments().size());

        updateUI(tournamentsReady);

    }

    /**
     * Mirrors the tour update for key 1, matching on the navigation's tournament id.
     */
    private void updateUI(final TournamentsReady tournamentsReady) {

        try {

            ArrayList<Tournament> tournamentlist = tournamentsReady.getTournaments();
            GlobalContext.getInstance().getTournaments().clear();
            GlobalContext.getInstance().getTournaments().addAll(tournamentlist);

            ListView lView = listViewMap.get(1);
            if(lView != null) {

                final TournamentArrayAdapter listViewAdapter = (TournamentArrayAdapter) lView.getAdapter();
                listViewAdapter.getValues().clear();
                listViewAdapter.getValues().addAll(tournamentlist);
                listViewAdapter.notifyDataSetChanged();

                // For example, with tournaments X, Y and a navigation tournament id of X, the loop
                // stops at 0; no match gives 2 and the bound check skips the selection.
                int currentTournamentPos = 0;
                for (Tournament tournament : GlobalContext.getInstance().getTournaments()) {
                    if(GlobalContext.getInstance().getNavigation().getTournamentId().equals(tournament.getTournamentId())) break;
                    currentTournamentPos += 1;
                }
                //Check boundaries
                if(currentTournamentPos < GlobalContext.getInstance().getTournaments().size()) lView.setSelection(currentTournamentPos);

                logger.info("Tournament UI Refresh with data " + listViewAdapter.getValues().size());
            } else {
                logger.info("Tournament View is null for: 1");
            }

        } catch (Exception ex) {
            logger.error("Tournament UpdateUI failed: ", ex);
        }

    }

    /**
     *
     * subscribe to changes in draws, then refresh the draw list
     */

    @Subscribe
    public void drawsChanged(DrawsReady drawsReady) {
        logger.info("Draws consume: " + drawsReady.getDraws());

        updateUI(drawsReady);
    }

    /**
     * Like the other updates but with no selection step, since draws are not preselected.
     */
    private void updateUI(final DrawsReady drawsReady) {

        try {
            ArrayList<Draw> drawlist = drawsReady.getDraws();
            GlobalContext.getInstance().getDraws().clear();
            GlobalContext.getInstance().getDraws().addAll(drawlist);

            ListView lView = listViewMap.get(2);
            //Refresh the list only if its view exists
            if(lView == null) {
                logger.info("Draw View is null for: 2");
            } else {
                DrawArrayAdapter listViewAdapter = (DrawArrayAdapter) lView.getAdapter();
                listViewAdapter.getValues().clear();
                listViewAdapter.getValues().addAll(drawlist);
                listViewAdapter.notifyDataSetChanged();

                logger.info("Draw UI Refresh with data " + listViewAdapter.getValues().size());
            }

        } catch (Exception ex) {
            logger.error("Draw UpdateUI failed: ", ex);
        }

    }

    /**
     * Nothing is restored, matching saveState returning null.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the inflated page view itself as the key object.
        return view.equals(object);
    }



}
