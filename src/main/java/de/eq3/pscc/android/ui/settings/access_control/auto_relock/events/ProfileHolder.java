/*
 * Wraps one AutoRelockProfiles.DayPeriods reference in a public non-final field, so callers may
 * replace it after construction.
 */
package de.eq3.pscc.android.ui.settings.access_control.auto_relock.events;

import de.eq3.pscc.android.ui.settings.access_control.auto_relock.AutoRelockProfiles;

public class ProfileHolder {
    public AutoRelockProfiles.DayPeriods profile;

    public ProfileHolder(AutoRelockProfiles.DayPeriods profile) {
        this.profile = profile;
    }
}
