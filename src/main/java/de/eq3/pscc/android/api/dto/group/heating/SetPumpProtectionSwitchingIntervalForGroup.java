/*
 * Holds a group id and a pump protection switching interval, both fixed at construction, and
 * returns them through the ISetPumpProtectionSwitchingIntervalGroupRequest getters.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetPumpProtectionSwitchingIntervalGroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Data Transfer Object
 */
public class SetPumpProtectionSwitchingIntervalForGroup implements CallbackMarker, ISetPumpProtectionSwitchingIntervalGroupRequest
{
    private final String groupId;
    /**
     * An int taken without a range check; a value of zero or below is stored and returned exactly
     * as the caller passed it.
     */
    private final int pumpProtectionSwitchingInterval;

    public SetPumpProtectionSwitchingIntervalForGroup(String groupId, int pumpProtectionSwitchingInterval)
    {
        this.groupId = groupId;
        this.pumpProtectionSwitchingInterval = pumpProtectionSwitchingInterval;
    }

    @Override
    public String getGroupId()
    {
        return groupId;
    }

    @Override
    public int getPumpProtectionSwitchingInterval()
    {
        return pumpProtectionSwitchingInterval;
    }
}
