/*
 * Request to fetch one heating profile of a group, addressed by group id and profile index.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;
import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.IGetProfileRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class GetProfile implements IGetProfileRequest, CallbackMarker{
    private final String groupId;
    private final ProfileIndex profileIndex;
    private final String profileName;

    public GetProfile(String groupId, ProfileIndex profileIndex, String profileName) {
        this.groupId = groupId;
        this.profileIndex = profileIndex;
        this.profileName = profileName;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public ProfileIndex getProfileIndex() {
        return profileIndex;
    }

    /**
     * Not an override: the name travels with the request but can be read only through this class,
     * not through the request interface.
     */
    public String getProfileName() {
        return profileName;
    }
}
