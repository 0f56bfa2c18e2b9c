/*
 * Sets up the Imager with the application context as soon as the application is created.
 */
package com.lormeno.core;

import android.app.Application;

import com.lormeno.core.image.Imager;

public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
		// initiate the image loader
		Imager.init(getApplicationContext());
	}

}
