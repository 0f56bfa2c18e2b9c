/*
 * Stand-in for the ad service's listener (com.google.android.gms.ads, not served here). The
 * stand-in ads never call it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
