/*
 * Stand-in for the ad service's request (com.google.android.gms.ads, not served here). It carries
 * nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
