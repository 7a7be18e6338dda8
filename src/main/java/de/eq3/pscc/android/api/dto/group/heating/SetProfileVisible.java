/*
 * Bundles a group id with a map from ProfileIndex to a Boolean flag and returns both through the
 * ISetProfileVisibleRequest getters.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;
import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetProfileVisibleRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Map;

public class SetProfileVisible implements CallbackMarker, ISetProfileVisibleRequest
{
    private final String groupID;

    private final Map<ProfileIndex, Boolean> profileVisibility;

    public SetProfileVisible(String groupID, Map<ProfileIndex, Boolean> profileVisibility)
    {
        this.groupID = groupID;
        // The caller's map is stored as given, not copied, so later changes to it show through
        // getProfileVisibility.
        this.profileVisibility = profileVisibility;
    }

    @Override
    public String getGroupId()
    {
        return groupID;
    }

    @Override
    public Map<ProfileIndex, Boolean> getProfileVisibility()
    {
        return profileVisibility;
    }
}
