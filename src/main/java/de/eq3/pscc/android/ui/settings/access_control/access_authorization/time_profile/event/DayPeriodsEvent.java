/*
 * Carries one TimeProfileMapper.DayPeriods in a public, reassignable field, stored by reference
 * exactly as passed to the constructor.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event;

import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.TimeProfileMapper;

public class DayPeriodsEvent {

    public TimeProfileMapper.DayPeriods dayPeriods;

    public DayPeriodsEvent(TimeProfileMapper.DayPeriods dayPeriods) {
        this.dayPeriods = dayPeriods;
    }
}
