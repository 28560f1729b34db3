package me.digi.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathUtilsTest {

    @Test
    public void roundsHalfUpOnTheDecimalValue() {
        assertEquals(2.35, MathUtils.twoDecimalPlaces(2.345), 0);
        // the binary double of 1.005 is just below it; the decimal string still rounds up
        assertEquals(1.01, MathUtils.twoDecimalPlaces(1.005), 0);
        assertEquals(2.34, MathUtils.twoDecimalPlaces(2.344), 0);
        assertEquals(-2.35, MathUtils.twoDecimalPlaces(-2.345), 0);
        assertEquals(3.0, MathUtils.twoDecimalPlaces(3), 0);
    }
}
