/*
 * Checks the km-to-miles and metres-to-feet conversions against known values within small float
 * tolerances; for example, 10 km gives about 6.21371 miles.
 */
package me.digi.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitConverterTest {

    @Test
    public void convertsMetricToImperial() {
        assertEquals(6.21371f, UnitConverter.kmToMiles(10f), 1e-4f);
        assertEquals(26.2188f, UnitConverter.kmToMiles(42.195f), 1e-3f);
        assertEquals(6.5616f, UnitConverter.metersToFeet(2f), 1e-4f);
        assertEquals(0f, UnitConverter.metersToFeet(0f), 0f);
    }
}
