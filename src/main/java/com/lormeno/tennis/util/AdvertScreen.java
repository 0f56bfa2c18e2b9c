/*
 * Wraps one interstitial ad. load creates it for the given ad unit id and requests the first ad,
 * and its listener requests a fresh ad each time one is closed. present counts every call through
 * AdvertCounter and shows the ad only once the counter allows it, then raises the counter's limit.
 */
package com.lormeno.tennis.util;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdvertScreen {

    InterstitialAd mInterstitialAd;

    public void load(Activity activity, String screenId) {

        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(screenId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                requestNewInterstitial();

            }
        });

        requestNewInterstitial();
    }

    /**
     * load must run first, since showInterstitial uses the ad that load creates.
     */
    public void present() {
        AdvertCounter.increase();
        if (AdvertCounter.ableAdvert()) {
            showInterstitial();
            AdvertCounter.increaseMax();
        }
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }


}
