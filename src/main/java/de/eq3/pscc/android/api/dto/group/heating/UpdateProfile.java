/*
 * Carries the data for updating one profile of a group: the group id, the ProfileIndex slot and
 * the client-side climate Profile model, read back through IUpdateProfileRequest typed on that
 * Profile class.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;
import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.IUpdateProfileRequest;
import de.eq3.pscc.android.data.model.profile.climate.Profile;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Data Transfer Object
 */
public class UpdateProfile implements IUpdateProfileRequest<Profile>, CallbackMarker
{
    private final String groupId;

    private final ProfileIndex profileIndex;

    private final Profile profile;

    public UpdateProfile(String groupId, ProfileIndex profileIndex, Profile profile)
    {
        this.groupId = groupId;
        this.profileIndex = profileIndex;
        // The Profile object is held by reference, so edits made to it after construction appear
        // in getProfile.
        this.profile = profile;
    }

    @Override
    public String getGroupId()
    {
        return groupId;
    }

    @Override
    public ProfileIndex getProfileIndex()
    {
        return profileIndex;
    }

    @Override
    public Profile getProfile()
    {
        return profile;
    }
}
