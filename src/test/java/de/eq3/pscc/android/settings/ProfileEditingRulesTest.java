/*
 * Tests PeriodMerger.addPeriod, which changes a day's list of periods in place when a new one is
 * added. period builds an entry from start, end and value, and show prints the list in order as
 * start-end=value, so each result is compared as one string.
 */
package de.eq3.pscc.android.settings;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import de.eq3.pscc.android.data.model.profile.climate.Period;
import de.eq3.pscc.android.ui.profile.climate.PeriodMerger;

/** The week profile editor's period rules: a new period splits the one it cuts and wins every overlap. */
public class ProfileEditingRulesTest {

    private static Period period(String start, String end, double value) {
        Period period = new Period();
        period.setStarttime(start);
        period.setEndtime(end);
        period.setValue(value);
        return period;
    }

    private static String show(List<Period> periods) {
        StringBuilder text = new StringBuilder();
        for (Period p : periods) {
            text.append(p.getStarttime()).append('-').append(p.getEndtime()).append('=').append(p.getValue()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void aPeriodInsideAnotherSplitsIt() {
        List<Period> day = new ArrayList<>(List.of(period("06:00", "22:00", 21)));
        // 08:00-10:00 falls inside 06:00-22:00, which is cut into a part before and a part after,
        // both keeping 21.
        new PeriodMerger().addPeriod(day, period("08:00", "10:00", 18));
        assertEquals("06:00-08:00=21.0 08:00-10:00=18.0 10:00-22:00=21.0", show(day));
    }

    @Test
    public void aPeriodCoveringOthersReplacesThemAndTrimsItsNeighbours() {
        List<Period> day = new ArrayList<>(List.of(period("05:00", "07:00", 19), period("07:00", "09:00", 20),
                period("09:00", "11:00", 22), period("11:00", "14:00", 23)));
        // 06:00-12:00 swallows 07:00-09:00 and 09:00-11:00, cuts 05:00-07:00 back to end at 06:00
        // and moves the start of 11:00-14:00 to 12:00.
        new PeriodMerger().addPeriod(day, period("06:00", "12:00", 17));
        assertEquals("05:00-06:00=19.0 06:00-12:00=17.0 12:00-14:00=23.0", show(day));
    }
}
