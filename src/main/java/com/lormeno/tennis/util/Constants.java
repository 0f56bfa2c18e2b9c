package com.lormeno.tennis.util;

public class Constants {
    /**
     * Mutable at runtime; stays false unless other code sets it.
     */
    public static boolean PICASSO_DEBUG = false;
}
