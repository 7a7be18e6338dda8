/*
 * Pairs a DayPeriods entry with one AutoRelockPeriod in public non-final fields, so either can be
 * swapped after construction; arguments are stored as given.
 */
package de.eq3.pscc.android.ui.settings.access_control.auto_relock.events;

import de.eq3.pscc.android.data.model.profile.access.AutoRelockPeriod;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.AutoRelockProfiles;

public class ProfilePeriodPair {
    public AutoRelockProfiles.DayPeriods entry;
    public AutoRelockPeriod period;

    public ProfilePeriodPair(AutoRelockProfiles.DayPeriods entry, AutoRelockPeriod period) {
        this.entry = entry;
        this.period = period;
    }
}
