/*
 * Callback that copies the profile of one weekday onto several other weekdays.
 */
package de.eq3.pscc.android.ui.profile.climate;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;

import java.util.Set;

public interface ProfileCopyListener {
    void copyProfiles(Set<Weekday> copyToDays, Weekday copyFromDay);
}
