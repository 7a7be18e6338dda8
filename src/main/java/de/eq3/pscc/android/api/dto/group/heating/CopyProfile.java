/*
 * Request to copy one heating profile of a group onto other profiles. The source is named by group
 * id plus profile index, and the destinations by a list of profile metadata.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;
import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ICopyProfileRequest;
import de.eq3.pscc.android.data.model.profile.climate.ProfileMetaData;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.List;

public class CopyProfile implements ICopyProfileRequest<ProfileMetaData>, CallbackMarker{
    private final String groupId;
    private final ProfileIndex profileIndex;
    /**
     * Holds the caller's list reference without copying it, so edits to that list after
     * construction change what getTargetProfiles returns.
     */
    private final List<ProfileMetaData> targetProfiles;

    public CopyProfile(String groupId, ProfileIndex profileIndex, List<ProfileMetaData> targetProfiles) {
        this.groupId = groupId;
        this.profileIndex = profileIndex;
        this.targetProfiles = targetProfiles;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public ProfileIndex getProfileIndex() {
        return profileIndex;
    }

    @Override
    public List<ProfileMetaData> getTargetProfiles() {
        return targetProfiles;
    }
}
