/*
 * Orders light-and-shadow periods by switch time mode, then by time. Sunrise-based periods come
 * first, regular clock times next and sunset-based periods last. Within an astro mode, a smaller
 * offset comes first, then unlimited periods before limited ones, then hour and minute. Regular
 * periods compare by hour and minute alone.
 */
package de.eq3.pscc.android.comparators;

import de.eq3.cbcs.platform.api.dto.model.profiles.AstroLimitationType;
import de.eq3.cbcs.platform.api.dto.model.profiles.SwitchTimeMode;
import de.eq3.pscc.android.data.model.profile.lightandshadow.AbstractPeriod;

import java.util.Comparator;

public class PeriodComparator implements Comparator<AbstractPeriod> {

    @Override
    public int compare(AbstractPeriod o1, AbstractPeriod o2) {
        if (o1 == null) return -1;
        if (o2 == null) return 1;
        if (o1.getSwitchTimeMode() == SwitchTimeMode.ASTRO_SUNRISE_SWITCH_TIME && o2.getSwitchTimeMode() != SwitchTimeMode.ASTRO_SUNRISE_SWITCH_TIME)
            return -1;
        if (o1.getSwitchTimeMode() == SwitchTimeMode.ASTRO_SUNSET_SWITCH_TIME && o2.getSwitchTimeMode() != SwitchTimeMode.ASTRO_SUNSET_SWITCH_TIME)
            return 1;
        if (o1.getSwitchTimeMode() == SwitchTimeMode.REGULAR_SWITCH_TIME && o2.getSwitchTimeMode() != SwitchTimeMode.REGULAR_SWITCH_TIME) {
            if (o2.getSwitchTimeMode() == SwitchTimeMode.ASTRO_SUNRISE_SWITCH_TIME) return 1;
            else return -1;
        }
        if (o1.getSwitchTimeMode() != SwitchTimeMode.REGULAR_SWITCH_TIME) {
            if (o1.getAstroOffset() > o2.getAstroOffset()) return 1;
            if (o1.getAstroOffset() < o2.getAstroOffset()) return -1;
        }
        if (o1.getSwitchTimeMode() != SwitchTimeMode.REGULAR_SWITCH_TIME) {
            // Two unlimited astro periods with the same offset are equal whatever their hour and
            // minute. Only limited ones go on to the clock time.
            if (o1.getAstroLimitationType() == AstroLimitationType.NO_LIMITATION && o2.getAstroLimitationType() == AstroLimitationType.NO_LIMITATION) return 0;
            if (o1.getAstroLimitationType() == AstroLimitationType.NO_LIMITATION) return -1;
            if (o2.getAstroLimitationType() == AstroLimitationType.NO_LIMITATION) return 1;
        }
        if (o1.getHour() > o2.getHour()) return 1;
        if (o1.getHour() < o2.getHour()) return -1;
        if (o1.getMinute() > o2.getMinute()) return 1;
        if (o1.getMinute() < o2.getMinute()) return -1;
        return 0;
    }
}
