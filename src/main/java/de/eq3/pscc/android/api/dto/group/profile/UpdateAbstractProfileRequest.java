/*
 * Immutable request that sends an updated profile for a group, typed to the app's abstract profile
 * class so any of its subclasses can be passed.
 */
package de.eq3.pscc.android.api.dto.group.profile;

import de.eq3.cbcs.platform.api.dto.rest.common.group.profile.IUpdateProfileRequest;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class UpdateAbstractProfileRequest implements IUpdateProfileRequest<AbstractProfile>, CallbackMarker {

    private final String groupId;
    /**
     * Stored by reference, so changes made to the profile object before sending are carried along.
     */
    private final AbstractProfile profile;

    public UpdateAbstractProfileRequest(String groupId, AbstractProfile profile) {
        this.groupId = groupId;
        this.profile = profile;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public AbstractProfile getProfile() {
        return profile;
    }

}
