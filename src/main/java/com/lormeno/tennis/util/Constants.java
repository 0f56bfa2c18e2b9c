package com.lormeno.tennis.util;

public class Constants {
    /**
     * Mutable at runtime; stays false unless other code sets it.
     */
    public static boolean PICASSO_DEBUG = false;

    /**
     * The score feed's host and the news feed's host, from the system properties feed.host and
     * news.host.
     */
    public static String FEED_HOST = System.getProperty("feed.host", "203.0.113.10");
    public static String NEWS_HOST = System.getProperty("news.host", "news.example");
}
