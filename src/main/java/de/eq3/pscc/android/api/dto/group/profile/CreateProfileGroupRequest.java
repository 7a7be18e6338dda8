/*
 * Immutable request that creates a profile group from a single label, exposed through the platform
 * create-profile-group interface and tagged with the callback marker.
 */
package de.eq3.pscc.android.api.dto.group.profile;

import de.eq3.cbcs.platform.api.dto.rest.common.group.profile.ICreateProfileGroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class CreateProfileGroupRequest implements CallbackMarker, ICreateProfileGroupRequest {

    private final String label;

    public CreateProfileGroupRequest(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

}
