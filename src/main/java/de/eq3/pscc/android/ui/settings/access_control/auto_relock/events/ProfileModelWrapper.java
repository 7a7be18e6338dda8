/*
 * Holds one Weekday value in a final field, fixed when the object is constructed.
 */
package de.eq3.pscc.android.ui.settings.access_control.auto_relock.events;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;

public class ProfileModelWrapper {
    public final Weekday profile;

    public ProfileModelWrapper(Weekday profile) {
        this.profile = profile;
    }
}
