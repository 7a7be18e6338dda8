/*
 * Request naming the lead group for a heating group's heat demand. The inherited id is the group
 * being configured, and leadGroupId is the group chosen as lead.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetHeatDemandLeadGroupRequest;
import de.eq3.pscc.android.api.dto.group.GroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetHeatDemandLeadGroup extends GroupRequest implements CallbackMarker, ISetHeatDemandLeadGroupRequest{
    private String leadGroupId;

    public SetHeatDemandLeadGroup(String groupId, String leadGroupId) {
        super(groupId);
        this.leadGroupId = leadGroupId;
    }

    @Override
    public String getLeadGroupId() {
        return leadGroupId;
    }
}
