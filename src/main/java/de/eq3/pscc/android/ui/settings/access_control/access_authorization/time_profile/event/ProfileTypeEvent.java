/*
 * Carries one Weekday in a final field, fixed when the event is built.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;

public class ProfileTypeEvent {

    public final Weekday profileType;

    public ProfileTypeEvent(Weekday profileType) {
        this.profileType = profileType;
    }
}
