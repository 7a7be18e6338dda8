/*
 * Formats doubles with the locale's decimal separator and rounds floats to the nearest half.
 */
package de.eq3.pscc.android.helper;

import java.text.DecimalFormatSymbols;

public class DecimalUtils {
    public static String toLocalizedString(Double amount) {
        String seperator = String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator());
        return amount.toString().replaceAll("\\.", seperator);
    }

    public static float roundToHalf(float amount) {
        // Example: 2.3 gives round(4.6) = 5, so the result is 2.5; ties round up, so -2.25 gives
        // -2.0.
        return Math.round(amount * 2) / 2f;
    }
}
