/*
 * Loads a banner ad into a view looked up by id when ADVERT_ENABLED is true, and otherwise hands
 * off to disable, which detaches that view from its LinearLayout container. Both methods search
 * the activity's current layout, so they need the activity's content view to be set first.
 */
package com.lormeno.tennis.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdvertBanner {

    /**
     * Public and mutable, so callers can switch banners off; load reads it anew on each call.
     */
    public static boolean ADVERT_ENABLED = true;

    public static void load(Activity activity, int adViewContainerId, int adMobId ) {
        if (ADVERT_ENABLED) {

            // adMobId is a view id here, and the view it names must be an AdView for this cast.
            AdView adView = (AdView) activity.findViewById(adMobId);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);


        } else {

            AdvertBanner.disable(activity, adViewContainerId, adMobId);
        }
    }

    /**
     * Removes the admob view from its parent container, if both are present.
     */
    public static void disable(Activity activity, int adViewContainerId,
                               int adMobId) {
        LinearLayout adscontainer = (LinearLayout) activity
                .findViewById(adViewContainerId);

        View admobAds = activity.findViewById(adMobId);

        if (adscontainer != null && admobAds != null) {
            adscontainer.removeView(admobAds);
        }
    }
}
