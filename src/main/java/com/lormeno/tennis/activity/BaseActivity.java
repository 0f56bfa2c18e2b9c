/*
 * Base screen that gives each subclass an injected sport client, closes itself when the action
 * bar's home button is pressed and passes any other menu item to the default handling.
 */
package com.lormeno.tennis.activity;

import android.view.MenuItem;

import com.google.inject.Inject;
import com.lormeno.tennis.service.ISportClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import roboguice.activity.RoboActivity;

public class BaseActivity extends RoboActivity {
	private static final Logger logger = LoggerFactory.getLogger(BaseActivity.class);

	/**
	 * Filled in by RoboGuice injection before subclasses use it in onCreate.
	 */
	@Inject
	protected ISportClient sportClient;

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

}
