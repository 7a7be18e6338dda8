/*
 * Turns a 0–100 shading level into display text: exactly 101.0 becomes "--", values of 99.95 and
 * above or 0.04 and below are forced to whole numbers, and otherwise HIGH precision keeps one
 * decimal. The unit format then appends "%", " %" or nothing. Example: 42.36 with HIGH and PERCENT
 * gives "42.4%", while 99.97 gives "100%".
 */
package de.eq3.pscc.android.ui.room.shading_control;

import java.text.DecimalFormat;

public final class PositionFormatter {

    public static String formatValue(final double value, Precision precision, ShadingView.UnitFormat unitFormat) {
        final boolean invalidValue = value == 101.0;
        if (invalidValue) {
            return "--";
        }
        if (value >= 99.95 || value <= 0.04) {
            precision = Precision.LOW;
        }
        final String formatString = precision == Precision.HIGH ? "#0.0" : "#";
        final DecimalFormat decimalFormat = new DecimalFormat(formatString);
        String valueStr = decimalFormat.format(value);
        switch (unitFormat) {
            case PERCENT:
                valueStr += "%";
                break;

            case WHITESPACE_PERCENT:
                valueStr += " %";
                break;

            case NO_UNIT:
            default:
                break;
        }
        return valueStr;
    }

    /**
     * Both values are formatted separately with the same precision and unit and joined with " / ".
     */
    public static String formatPair(double value1, double value2, Precision precision, ShadingView.UnitFormat unitFormat) {
        return formatValue(value1, precision, unitFormat) + " / " + formatValue(value2, precision, unitFormat);
    }
}
