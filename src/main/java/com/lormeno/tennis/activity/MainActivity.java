/*
 * Shows the score board screen. It inflates one of two layouts, depending on whether adverts are
 * enabled, wraps the content in a left sliding menu, and leaves the injected widget fields for
 * MainController to fill from score events. Lifecycle and menu actions go to the controller:
 * onCreate calls init, onResume calls the controller's onResume, the share provider found in the
 * options menu is stored on the controller, and onDestroy unregisters the controller from the
 * event bus. The menu key, the home icon and the back key act on the sliding menu first.
 */
package com.lormeno.tennis.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.google.inject.Inject;
import com.lormeno.core.otto.BusProvider;
import com.lormeno.core.util.ShareUtils;
import com.lormeno.tennis.R;
import com.lormeno.tennis.util.AdvertBanner;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class MainActivity extends RoboActivity {

	private static final Logger logger = LoggerFactory.getLogger(MainActivity.class);

	/**
	 * The controller writes straight into the widget fields below, so they keep package access and
	 * must be injected before init is called at the end of onCreate.
	 */
	@Inject
	MainController controller;

	/**
	 * Below are all of widgets convert to field
	 */
	@InjectView(R.id.textViewScore1)
	TextView txtScore1;

	@InjectView(R.id.textViewScore2)
	TextView txtScore2;

	@InjectView(R.id.textViewName1)
	TextView txtPlayerName1;

	@InjectView(R.id.textViewName2)
	TextView txtPlayerName2;

	@InjectView(R.id.textViewName3)
	TextView txtPlayerName3;

	@InjectView(R.id.textViewName4)
	TextView txtPlayerName4;

	@InjectView(R.id.textViewTournament)
	TextView txtTournament;

	@InjectView(R.id.textViewRound)
	TextView txtShowRnd;

	@InjectView(R.id.imageViewPlayer1)
	ImageView imgPlayer1;

	@InjectView(R.id.imageViewPlayer2)
	ImageView imgPlayer2;

	@InjectView(R.id.textViewStatus)
	TextView txtViewStatus;

	@InjectView(R.id.imageViewStatus)
	ImageView imgStatus;

	@InjectView(R.id.textViewSName1)
	TextView txtViewSName1;

	@InjectView(R.id.textViewSName2)
	TextView txtViewSName2;

	/**
	 * txtViewST11 to txtViewST15 are the first team's five set-score slots and txtViewST21 to
	 * txtViewST25 the second team's, in the order MainController.updateUi lists them.
	 */
	@InjectView(R.id.textViewST11)
	TextView txtViewST11;

	@InjectView(R.id.textViewST12)
	TextView txtViewST12;

	@InjectView(R.id.textViewST13)
	TextView txtViewST13;

	@InjectView(R.id.textViewST14)
	TextView txtViewST14;

	@InjectView(R.id.textViewST15)
	TextView txtViewST15;

	@InjectView(R.id.textViewST21)
	TextView txtViewST21;

	@InjectView(R.id.textViewST22)
	TextView txtViewST22;

	@InjectView(R.id.textViewST23)
	TextView txtViewST23;

	@InjectView(R.id.textViewST24)
	TextView txtViewST24;

	@InjectView(R.id.textViewST25)
	TextView txtViewST25;

	/** Slide menu */
	protected SlidingMenu slidingMenu;

	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both layouts have to supply every injected view id, because the controller writes to
		// those fields whenever scores arrive.
		setContentView(AdvertBanner.ADVERT_ENABLED ? R.layout.activity_main_complex_ad : R.layout.activity_main_complex);

		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		// SLIDING_CONTENT slides only the content area and leaves the action bar in place, and
		// full-screen touch mode lets a swipe anywhere on the content open the menu.
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.slidingmenu);

		// Home-as-up makes the home icon reach onOptionsItemSelected as android.R.id.home, where
		// it toggles the sliding menu instead of navigating up.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("");

		// Controller start
		controller.init(this);
	}

	/**
	 * The share provider is kept on the controller so that each later score update can replace the
	 * share intent with the current tournament and result. Until the first update, the intent
	 * carries a fixed subject and an empty body.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		// Locate MenuItem with ShareActionProvider
		MenuItem item = menu.findItem(R.id.menu_share);

		// Fetch and store ShareActionProvider
		controller.mShareActionProvider = (ShareActionProvider) item.getActionProvider();

		// Set up the share intent
		ShareUtils.setShareIntent(controller.mShareActionProvider, controller.createShareIntent("Tennis Live Scores 2014", ""));

		return true;
	};

	public void onBackPressed() {
		// if the slide menu is showing, hide it
		if (slidingMenu.isMenuShowing()) {
			// An open sliding menu is closed and the press is consumed. Only with the menu closed
			// does the default back handling run.
			slidingMenu.toggle();
			return;
		}

		super.onBackPressed();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The hardware menu key toggles the sliding menu instead of opening the options menu, and
		// returning true stops the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			slidingMenu.toggle();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Both handled ids fall through to return true, which marks the item as consumed. Any
		// other id takes the superclass answer.
		switch (item.getItemId()) {
		case R.id.action_fixture:
			// The user clicked on the menu item
			controller.openFixture();
			break;
		case android.R.id.home:
			// The user clicked on the home icon
			slidingMenu.toggle();
			break;
		default:
			// If we got here, the user's action was not recognized.
			// Invoke the superclass to handle it.
			return super.onOptionsItemSelected(item);

		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The controller reloads the main score board here, unless the user has just picked a
		// match in the fixtures screen.
		controller.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Unregistering before super.onDestroy stops the bus from delivering score or menu events to a
	 * controller whose activity is going away.
	 */
	@Override
	protected void onDestroy() {
		// The controller registered itself on the bus in init.
		BusProvider.getInstance().unregister(controller);
		super.onDestroy();
	}

}
