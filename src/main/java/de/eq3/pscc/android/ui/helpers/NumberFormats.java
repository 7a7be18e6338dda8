/*
 * Builds DecimalFormat instances for the default locale that print exactly the given number of
 * fraction digits, either with or without the locale's digit grouping.
 */
package de.eq3.pscc.android.ui.helpers;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormats {

    public static DecimalFormat formatFixed(int fractionDigits) {
        DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(Locale.getDefault());

        format.setMaximumFractionDigits(fractionDigits);
        // Setting both bounds to the same count pads and rounds, e.g. with 2, 3.5 prints as 3.50
        // and 3.456 as 3.46.
        format.setMinimumFractionDigits(fractionDigits);

        return format;
    }

    public static DecimalFormat formatFixedUngrouped(int fractionDigits) {
        DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(Locale.getDefault());

        format.setMaximumFractionDigits(fractionDigits);
        format.setMinimumFractionDigits(fractionDigits);
        // With grouping off, 1234.5 at one digit prints as 1234.5 rather than 1,234.5 in an
        // English locale.
        format.setGroupingUsed(false);

        return format;
    }
}
