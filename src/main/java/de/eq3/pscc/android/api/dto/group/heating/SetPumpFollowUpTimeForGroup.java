/*
 * Holds a group id and a pump follow-up time, both fixed at construction, and returns them through
 * the ISetPumpFollowUpTimeGroupRequest getters.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetPumpFollowUpTimeGroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Data Transfer Object
 */
public class SetPumpFollowUpTimeForGroup implements CallbackMarker, ISetPumpFollowUpTimeGroupRequest
{
    private final String groupId;
    /**
     * A plain int with no unit or range check here, so zero or negative values pass through
     * unchanged.
     */
    private final int pumpFollowUpTime;

    public SetPumpFollowUpTimeForGroup(String groupId, int pumpFollowUpTime)
    {
        this.groupId = groupId;
        this.pumpFollowUpTime = pumpFollowUpTime;
    }

    @Override
    public String getGroupId()
    {
        return groupId;
    }

    @Override
    public int getPumpFollowUpTime()
    {
        return pumpFollowUpTime;
    }
}
