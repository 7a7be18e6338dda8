/*
 * Formats a fraction, where 1.0 is 100 percent, as a percentage string taken from string
 * resources, with a Context overload that passes on its Resources.
 */
package de.eq3.pscc.android.feature.support;

import android.content.Context;
import android.content.res.Resources;

import de.eq3.pscc.android.R;

public abstract class PercentageFormatter {
    public static String formatPercentage(final Double percentage, final Context c) {
        return formatPercentageWithResources(percentage, c.getResources());
    }

    public static String formatPercentageWithResources(final Double percentage, final Resources res) {
        if (percentage != null) {
            final Double percentValue = (percentage * 100);
            // Values near the ends are rounded half up to a whole number, and the rest keep one
            // decimal. For example, 0.9996 gives 99.96 and (int)(100.46) gives 100, while 0.5
            // gives 50.0 with one decimal.
            if (percentValue >= 99.95 || percentValue <= 0.04) {
                // rounded to a whole number
                return res.getString(R.string.percentage_integer_with_space, (int) (percentValue + 0.5));
            } else {
                // add one decimal place
                return res.getString(R.string.percentage_float_one_decimal, percentValue);
            }
        }
        // A null percentage yields an empty string instead of a formatted value.
        return "";
    }
}
