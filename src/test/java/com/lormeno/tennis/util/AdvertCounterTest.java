/*
 * Sets AdvertCounter's static count and AD_MAX, then checks that with a limit of 3 no advert is
 * allowed at counts 1 to 3 but one is allowed at 4. It also checks that increaseMax raises the
 * limit to 6, can reach 42, and past 42 returns to 3 with the count at 0.
 */
package com.lormeno.tennis.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AdvertCounterTest {

	@Test
	public void allowsAnAdvertPastTheLimitThenRaisesTheLimitAndWrapsAround() {
		// Both fields are static, so the test sets them itself instead of relying on what earlier
		// tests left.
		AdvertCounter.count = 0;
		AdvertCounter.AD_MAX = 3;
		for (int i = 0; i < 3; i++) {
			AdvertCounter.increase();
			assertFalse(AdvertCounter.ableAdvert());
		}
		AdvertCounter.increase();
		assertTrue(AdvertCounter.ableAdvert());

		AdvertCounter.increaseMax();
		assertEquals(6, AdvertCounter.AD_MAX);
		assertFalse(AdvertCounter.ableAdvert());
		while (AdvertCounter.AD_MAX < 42) {
			AdvertCounter.increaseMax();
		}
		assertEquals(42, AdvertCounter.AD_MAX);
		AdvertCounter.increaseMax();
		assertEquals(3, AdvertCounter.AD_MAX);
		assertEquals(0, AdvertCounter.count);
	}
}
