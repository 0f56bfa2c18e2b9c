package com.lormeno.tennis.util;

/**
 * Allows an advertisement once the number of requests exceeds a limit that
 * grows after each shown advert and wraps around once it gets large.
 */
public class AdvertCounter {
    static int count = 0;
    static int AD_MAX = 3;


    public static void increase() {
        synchronized (AdvertCounter.class) {
            ++count;
        }
    }

    public static void increaseMax() {
        synchronized (AdvertCounter.class) {
            if (AD_MAX > 40) {
                AD_MAX = 3;
                count = 0;
            } else {
                AD_MAX +=3;
                count = 0;
            }
        }
    }

    public static boolean ableAdvert() {
        // With AD_MAX 3, the fourth increase() allows an advert; limits then step 6, 9 … 42, then
        // back to 3.
        return count > AD_MAX;
    }

}
