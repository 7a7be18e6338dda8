/*
 * Maps a CO2 reading to one of five bands, each carrying a status color resource and a text color
 * resource. Each band covers values greater than its lower bound and up to and including its upper
 * bound. fromValue returns the first band in declaration order that contains the value, or null
 * when none does.
 */
package de.eq3.pscc.android.ui.boilerplate.levels;

import de.eq3.pscc.android.R;

public enum Co2Level {
    BAD(1500, Integer.MAX_VALUE, R.color.status_concentration_5, R.color.simple_rbg_color_white),
    MEDIOCRE(1200, 1500, R.color.status_concentration_4, R.color.primary),
    FAIR(900, 1200, R.color.status_concentration_3, R.color.primary),
    GOOD(600, 900, R.color.status_concentration_2, R.color.primary),
    EXCELLENT(-1, 600, R.color.status_concentration_1, R.color.simple_rbg_color_white);

    // fields
    private final int lowerBound;
    private final int upperBound;
    private final int statusColor;
    private final int textColor;

    // construction
    Co2Level(int lowerBound, int upperBound, int statusColor, int textColor)
    {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.statusColor = statusColor;
        this.textColor = textColor;
    }

    public static Co2Level fromValue(int value) {
        Co2Level[] values = Co2Level.values();
        for (Co2Level l : values) {
            // Example: 900 falls in GOOD (600, 900] and 901 in FAIR; a value of -1 or below
            // matches no band and gives null.
            if (value > l.getLowerBound() && value <= l.getUpperBound())
                return l;
        }
        return null;
    }

    public static Co2Level fromDouble(Double value) {
        // The fraction is dropped, so 900.7 becomes 900, which is GOOD; a null value throws.
        return fromValue(value.intValue());
    }

    //getter
    public int getTextColor() {
        return textColor;
    }

    public int getUpperBound() {
        return upperBound;
    }

    public int getLowerBound() {
        return lowerBound;
    }

    public int getStatusColor() {
        return statusColor;
    }
}
