/*
 * calcHMS splits seconds into hours, minutes and seconds, e.g. 7325 = 2·3600 + 2·60 + 5,
 * pluralising only counts above one.
 */
package com.mibevo.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TimeUtilsTest {

	@Test
	void calcHMSSplitsSecondsAndPluralisesAboveOne() {
		assertEquals("0 hour, 0 minute, 0 second ", TimeUtils.calcHMS(0));
		assertEquals("1 hour, 0 minute, 2 seconds ", TimeUtils.calcHMS(3602));
		assertEquals("2 hours, 2 minutes, 5 seconds ", TimeUtils.calcHMS(7325));
	}
}
