/*
 * Rounds a double to two decimals, half up, via BigDecimal, so 2.345 becomes 2.35.
 */
package me.digi.app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {

    public static double twoDecimalPlaces(double value) {
        return BigDecimal
                .valueOf(value)
                .setScale(2, RoundingMode.HALF_UP)
                .doubleValue();
    }
}
