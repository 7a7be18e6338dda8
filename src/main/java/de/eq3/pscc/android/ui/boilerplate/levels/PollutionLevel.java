/*
 * Maps a pollution reading to one of six bands, each carrying a status color resource and a text
 * color resource. Each band covers values greater than its lower bound and up to and including its
 * upper bound. fromValue returns the first band in declaration order that contains the value, or
 * null when none does.
 */
package de.eq3.pscc.android.ui.boilerplate.levels;

import de.eq3.pscc.android.R;

public enum PollutionLevel {
    SEVERELY_POLLUTED(300, Integer.MAX_VALUE, R.color.status_concentration_6, R.color.simple_rbg_color_white),
    HEAVILY_POLLUTED(200, 300, R.color.status_concentration_5, R.color.simple_rbg_color_white),
    MODERATELY_POLLUTED(150, 200, R.color.status_concentration_4, R.color.primary),
    LIGHTLY_POLLUTED(100, 150, R.color.status_concentration_3, R.color.primary),
    GOOD(50, 100, R.color.status_concentration_2, R.color.primary),
    EXCELLENT(-1, 50, R.color.status_concentration_1, R.color.simple_rbg_color_white);

    // fields
    private final int lowerBound;
    private final int upperBound;
    private final int statusColor;
    private final int textColor;

    // construction
    PollutionLevel(int lowerBound, int upperBound, int statusColor, int textColor)
    {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.statusColor = statusColor;
        this.textColor = textColor;
    }

    public static PollutionLevel fromValue(int value) {
        PollutionLevel[] values = PollutionLevel.values();
        for (PollutionLevel l : values) {
            // Example: 50 falls in EXCELLENT (-1, 50] and 51 in GOOD; anything above 300 is
            // SEVERELY_POLLUTED, and a value of -1 or below gives null.
            if (value > l.getLowerBound() && value <= l.getUpperBound())
                return l;
        }
        return null;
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
