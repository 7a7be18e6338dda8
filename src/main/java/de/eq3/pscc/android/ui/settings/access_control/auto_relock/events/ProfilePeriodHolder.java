/*
 * Pairs a DayPeriods entry with one AutoRelockPeriod in two final fields; the constructor stores
 * both arguments as given, nulls included, and neither can be reassigned.
 */
package de.eq3.pscc.android.ui.settings.access_control.auto_relock.events;

import de.eq3.pscc.android.data.model.profile.access.AutoRelockPeriod;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.AutoRelockProfiles;

public class ProfilePeriodHolder {
    public final AutoRelockProfiles.DayPeriods entry;
    public final AutoRelockPeriod period;

    public ProfilePeriodHolder(AutoRelockProfiles.DayPeriods entry, AutoRelockPeriod period) {
        this.entry = entry;
        this.period = period;
    }
}
