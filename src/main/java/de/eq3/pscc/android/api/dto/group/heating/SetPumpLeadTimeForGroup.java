/*
 * Holds a group id and a pump lead time, both fixed at construction, and returns them through the
 * ISetPumpLeadTimeGroupRequest getters.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetPumpLeadTimeGroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Data Transfer Object
 */
public class SetPumpLeadTimeForGroup implements CallbackMarker, ISetPumpLeadTimeGroupRequest
{
    private final String groupId;
    /**
     * Not validated: zero or negative values are stored and returned as given.
     */
    private final int pumpLeadTime;

    public SetPumpLeadTimeForGroup(String groupId, int pumpLeadTime)
    {
        this.groupId = groupId;
        this.pumpLeadTime = pumpLeadTime;
    }

    @Override
    public String getGroupId()
    {
        return groupId;
    }

    @Override
    public int getPumpLeadTime()
    {
        return pumpLeadTime;
    }
}
