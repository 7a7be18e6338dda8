/*
 * Request to end party mode on a heating group; it implements the interface and marker directly
 * and carries only the group id.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.IDeactivatePartyModeRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class DeactivatePartyMode implements CallbackMarker, IDeactivatePartyModeRequest{
    private final String groupId;

    public DeactivatePartyMode(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }
}
