/*
 * Pins down DateUtils.getDate. A feed timestamp becomes the day, an English month abbreviation and
 * the time, while unreadable text and null come back unchanged.
 */
package com.lormeno.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DateUtilsTest {

	@Test
	public void feedTimeBecomesDayMonthAndTime() {
		assertEquals("20 Jan 11:30", DateUtils.getDate("2014-01-20T11:30:00"));
	}

	@Test
	public void textItCannotReadComesBackAsItIs() {
		assertEquals("TBA", DateUtils.getDate("TBA"));
		assertNull(DateUtils.getDate(null));
	}
}
