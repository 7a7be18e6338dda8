/*
 * Carries the three arguments of TimeProfileMapper.replacePeriod: the day's periods, the position
 * to replace and the new period. The fields are public and reassignable, and replacePeriod leaves
 * every element in place for an index outside the list.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event;

import de.eq3.pscc.android.data.model.profile.access.AccessAuthorizationPeriod;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.TimeProfileMapper;

public class PeriodIndexEvent {
    public TimeProfileMapper.DayPeriods dayPeriods;
    public int index;
    public AccessAuthorizationPeriod period;

    public PeriodIndexEvent(TimeProfileMapper.DayPeriods dayPeriods, int index, AccessAuthorizationPeriod period) {
        this.dayPeriods = dayPeriods;
        this.index = index;
        this.period = period;
    }
}
