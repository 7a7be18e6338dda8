/*
 * Same pairing of DayPeriods and one AccessAuthorizationPeriod as PeriodChangeEvent, but both
 * fields are final, so a receiver cannot rebind them, though the referenced objects can still
 * change.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event;

import de.eq3.pscc.android.data.model.profile.access.AccessAuthorizationPeriod;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.TimeProfileMapper;

public class PeriodEvent {

    public final TimeProfileMapper.DayPeriods dayPeriods;
    public final AccessAuthorizationPeriod period;

    public PeriodEvent(TimeProfileMapper.DayPeriods dayPeriods, AccessAuthorizationPeriod period) {
        this.dayPeriods = dayPeriods;
        this.period = period;
    }
}
