/*
 * Request selecting which profile of a heating group becomes active. The group id and profile
 * index together name the target, and both are fixed once constructed.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;
import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetActiveProfileRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetActiveProfile implements CallbackMarker, ISetActiveProfileRequest{
    private final String groupId;
    private final ProfileIndex profileIndex;

    public SetActiveProfile(String groupId, ProfileIndex profileIndex) {
        this.groupId = groupId;
        this.profileIndex = profileIndex;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public ProfileIndex getProfileIndex() {
        return profileIndex;
    }
}
