/*
 * Wraps one Weekday value in a public non-final field that callers may reassign.
 */
package de.eq3.pscc.android.ui.settings.access_control.auto_relock.events;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;

public class ProfileModelHolder {
    public Weekday profile;

    public ProfileModelHolder(Weekday profile) {
        this.profile = profile;
    }
}
