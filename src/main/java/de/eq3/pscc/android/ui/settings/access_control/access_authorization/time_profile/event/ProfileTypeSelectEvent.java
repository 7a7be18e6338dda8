/*
 * Carries one Weekday in a final field, the same shape as ProfileTypeEvent.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;

public class ProfileTypeSelectEvent {
    public final Weekday profileType;

    public ProfileTypeSelectEvent(Weekday profileType) {
        this.profileType = profileType;
    }
}
