/*
 * Holds a group id and a pump protection duration, both fixed at construction, and returns them
 * through the ISetPumpProtectionDurationGroupRequest getters.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetPumpProtectionDurationGroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Data Transfer Object
 */
public class SetPumpProtectionDurationForGroup implements CallbackMarker, ISetPumpProtectionDurationGroupRequest
{
    private final String groupId;
    /**
     * Stored as a plain int with no unit or bounds check, so any value, including zero, reaches
     * the getter unchanged.
     */
    private final int pumpProtectionDuration;

    public SetPumpProtectionDurationForGroup(String groupId, int pumpProtectionDuration)
    {
        this.groupId = groupId;
        this.pumpProtectionDuration = pumpProtectionDuration;
    }

    @Override
    public String getGroupId()
    {
        return groupId;
    }

    @Override
    public int getPumpProtectionDuration()
    {
        return pumpProtectionDuration;
    }
}
