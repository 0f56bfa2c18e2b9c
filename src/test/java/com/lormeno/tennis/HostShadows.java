package com.lormeno.tennis;

import android.app.ApplicationPackageManager;
import android.os.IRemoteCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Fills a hole of the host: Robolectric's package manager refuses the package monitor that
 * ShareActionProvider registers when it gets its intent, as a device's does not.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class HostShadows extends ShadowApplicationPackageManager {

	@Implementation
	protected void registerPackageMonitorCallback(IRemoteCallback callback, int userId) {
	}
}
