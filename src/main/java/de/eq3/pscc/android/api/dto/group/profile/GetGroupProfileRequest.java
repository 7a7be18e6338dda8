/*
 * Immutable request identifying, by group id alone, the group whose profile is to be fetched; it
 * implements the platform get-profile interface and the callback marker.
 */
package de.eq3.pscc.android.api.dto.group.profile;

import de.eq3.cbcs.platform.api.dto.rest.common.group.profile.IGetProfileRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class GetGroupProfileRequest implements IGetProfileRequest, CallbackMarker {

    private final String groupId;

    public GetGroupProfileRequest(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

}
