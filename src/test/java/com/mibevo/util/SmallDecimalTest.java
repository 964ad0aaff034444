/*
 * Round-trips decimal text through SmallDecimal, both from text and from its three public fields
 * alone. For example, "1.0025" keeps whole 1, fraction 25 and 4 places; the place count preserves
 * the zeros that lead the fraction, which fraction 25 alone loses. Trailing zeros ("1.50") and
 * negatives survive. The exponent form "1E+6" prints in plain digits.
 */
package com.mibevo.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class SmallDecimalTest {

    @Test
    void textRoundTripsWithScaleAndSign() {
        for (String text : new String[] { "1.2345", "1.50", "5", "0.0001", "1000000", "-1", "-1.5", "-0.05" }) {
            SmallDecimal d = new SmallDecimal(text);
            assertEquals(text, d.toString());
            // the fields alone carry the value, as in the JMS stream codec
            assertEquals(text, new SmallDecimal(d.whole, d.fraction, d.decimalPlaces).toString());
        }
        // BigDecimal.toString keeps the scale, so "1.50" still ends in zero when it reaches
        // SmallDecimal.
        assertEquals("1.50", new SmallDecimal(new BigDecimal("1.50").toString()).toString());
    }

    @Test
    void fieldsHoldWholeFractionAndPlaces() {
        SmallDecimal d = new SmallDecimal("1.0025");
        assertEquals(1L, d.whole);
        assertEquals(25L, d.fraction);
        assertEquals(4, d.decimalPlaces);

        SmallDecimal marker = new SmallDecimal("-1");
        assertEquals(-1L, marker.whole);
        assertEquals(0L, marker.fraction);
        assertEquals(0, marker.decimalPlaces);

        assertEquals("5", new SmallDecimal(5, 0, 0).toString());
        // new BigDecimal("1E+6").toString() returns "1E+6", so SmallDecimal must read exponent
        // notation itself.
        assertEquals("1000000", new SmallDecimal(new BigDecimal("1E+6").toString()).toString());
    }
}
