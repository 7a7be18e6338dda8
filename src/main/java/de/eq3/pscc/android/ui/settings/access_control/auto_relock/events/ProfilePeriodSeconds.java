/*
 * Bundles a DayPeriods entry, an AutoRelockPeriod and an int named seconds in public non-final
 * fields; the constructor takes seconds as its middle argument, between entry and period.
 */
package de.eq3.pscc.android.ui.settings.access_control.auto_relock.events;

import de.eq3.pscc.android.data.model.profile.access.AutoRelockPeriod;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.AutoRelockProfiles;

public class ProfilePeriodSeconds {
    public AutoRelockProfiles.DayPeriods entry;
    public int seconds;
    public AutoRelockPeriod period;

    public ProfilePeriodSeconds(AutoRelockProfiles.DayPeriods entry, int seconds, AutoRelockPeriod period) {
        this.entry = entry;
        this.seconds = seconds;
        this.period = period;
    }
}
