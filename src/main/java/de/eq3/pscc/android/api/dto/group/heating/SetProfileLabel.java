/*
 * Request renaming one heating profile of a group: the group id and profile index locate the
 * profile, and the label is its new name.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;
import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetProfileLabelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetProfileLabel implements CallbackMarker, ISetProfileLabelRequest {
    private final String groupId;
    private final ProfileIndex profileIndex;
    private final String label;

    /**
     * The argument order is group id, profile index, label, which matches GetProfile's
     * id-then-index order with the text last.
     */
    public SetProfileLabel(String groupId, ProfileIndex profileIndex, String label) {
        this.groupId = groupId;
        this.profileIndex = profileIndex;
        this.label = label;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public ProfileIndex getProfileIndex() {
        return profileIndex;
    }
}
