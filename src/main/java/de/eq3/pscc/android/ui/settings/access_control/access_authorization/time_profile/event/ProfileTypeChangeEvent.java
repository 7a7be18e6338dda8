/*
 * Carries one Weekday in a public field that can be reassigned after construction.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;

public class ProfileTypeChangeEvent {
    public Weekday profileType;

    public ProfileTypeChangeEvent(Weekday profileType) {
        this.profileType = profileType;
    }
}
