/*
 * Pairs a day's TimeProfileMapper.DayPeriods with one AccessAuthorizationPeriod, the same shape as
 * the arguments of addPeriod and removePeriod. Both fields are public and non-final and hold the
 * references passed in.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event;

import de.eq3.pscc.android.data.model.profile.access.AccessAuthorizationPeriod;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.TimeProfileMapper;

public class PeriodChangeEvent {
    public TimeProfileMapper.DayPeriods dayPeriods;
    public AccessAuthorizationPeriod period;

    public PeriodChangeEvent(TimeProfileMapper.DayPeriods dayPeriods, AccessAuthorizationPeriod period) {
        this.dayPeriods = dayPeriods;
        this.period = period;
    }
}
