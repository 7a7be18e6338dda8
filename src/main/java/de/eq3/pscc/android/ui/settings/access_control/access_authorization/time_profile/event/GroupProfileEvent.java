/*
 * Carries one TimeProfileMapper.GroupTimeProfile in a final field; the reference is stored as
 * given, so sender and receiver share the same profile object.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event;

import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.TimeProfileMapper;

public class GroupProfileEvent {
    public final TimeProfileMapper.GroupTimeProfile groupProfile;

    public GroupProfileEvent(TimeProfileMapper.GroupTimeProfile groupProfile) {
        this.groupProfile = groupProfile;
    }
}
