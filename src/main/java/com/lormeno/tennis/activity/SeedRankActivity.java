/*
 * Lists seed rankings for the current navigation selection. onCreate registers with the Otto bus
 * and asks the injected sport client for seed ranks; the ranks come back as a SeedRankReady event,
 * which seedsChanged turns into a new list adapter. onResume registers the activity again and
 * onPause unregisters it, so bus events reach it only while it is in the foreground.
 */
package com.lormeno.tennis.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.inject.Inject;
import com.lormeno.core.otto.BusProvider;
import com.lormeno.tennis.GlobalContext;
import com.lormeno.tennis.R;
import com.lormeno.tennis.event.SeedRankReady;
import com.lormeno.tennis.model.Navigation;
import com.lormeno.tennis.model.SeedRank;
import com.lormeno.tennis.service.ISportClient;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class SeedRankActivity extends RoboActivity {
    private static final Logger logger = LoggerFactory
            .getLogger(SeedRankActivity.class);

    @InjectView(R.id.seeds_list)
    private ListView listview;

    @Inject
    private ISportClient sportClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seeds_list);
        BusProvider.getInstance().register(this);
        getActionBar().setTitle("Seeds Ranking");
        getActionBar().setDisplayHomeAsUpEnabled(true);

        Navigation nav = GlobalContext.getInstance().getNavigation();
        // Any return value is ignored; the list is filled when a SeedRankReady event reaches
        // seedsChanged.
        sportClient.getSeedRank(nav);
    }

    @Override
    protected void onResume() {
        BusProvider.getInstance().register(this);
        super.onResume();
        // Requests the news feed on every resume, including the first one straight after onCreate.
        sportClient.getNewsFeed();
    }

    @Override
    protected void onPause() {
        // Unregistering before the superclass call stops bus events from reaching the activity
        // once it is paused.
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news_activity_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    /**
     * The bus calls this for each SeedRankReady posted while the activity is registered. Every
     * event builds a fresh adapter that replaces the previous list.
     */
    @Subscribe
    public void seedsChanged(final SeedRankReady seedRankReady) {
        logger.info("SeedRanksReady->{}", seedRankReady.toString());
        this.updateUI(seedRankReady);
    }

    private void updateUI(SeedRankReady seedRankReady) {
        try {
            // If anything here throws, the list keeps its previous adapter and nothing is logged.
            ArrayList<SeedRank> list = seedRankReady.getSeedRanks();
            SeedRankArrayAdapter adapter = new SeedRankArrayAdapter(this, list);
            listview.setAdapter(adapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                }
            });
        } catch (Exception e) {
        }
    }

}
