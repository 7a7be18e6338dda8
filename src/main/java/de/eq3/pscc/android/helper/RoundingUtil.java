/*
 * Rounds a double half-up to a given number of decimal places.
 */
package de.eq3.pscc.android.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RoundingUtil {
    public static double roundHalfUp(double value, int decimalPlaces) {
        if (decimalPlaces < 0) {
            throw new IllegalArgumentException("places must be higher or equal than 0");
        }

        // Going through Double.toString rounds the printed value, not its binary approximation,
        // e.g. 2.675 becomes 2.68.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
        bigDecimal = bigDecimal.setScale(decimalPlaces, RoundingMode.HALF_UP);
        return bigDecimal.doubleValue();
    }
}
