package com.lormeno.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Turns the feed's match time, for example "2014-01-20T11:30:00", into "20 Jan 11:30".
 */
public class DateUtils {

	private static final String FEED_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
	private static final String SHOWN_FORMAT = "dd MMM HH:mm";

	/**
	 * Text in another form, or null, comes back as it is.
	 */
	public static String getDate(String feedDate) {
		if (feedDate == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(SHOWN_FORMAT, Locale.ENGLISH).format(new SimpleDateFormat(FEED_FORMAT, Locale.ENGLISH).parse(feedDate));
		} catch (ParseException e) {
			return feedDate;
		}
	}
}
