/*
 * Holds a group id and a set-point temperature, both fixed at construction, and returns them
 * through the ISetSetPointTemperatureRequest getters.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetSetPointTemperatureRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Data Transfer Object
 * <p>
 * DTO to mirror the {@link ISetSetPointTemperatureRequest} interface.
 */
public class SetSetPointTemperature implements CallbackMarker, ISetSetPointTemperatureRequest
{
    private final String groupId;

    /**
     * Stored as a double without rounding or bounds, so a value such as 21.5 is returned exactly
     * as passed.
     */
    private final double setPointTemperature;

    public SetSetPointTemperature(String groupId, double setPointTemperature)
    {
        this.groupId = groupId;
        this.setPointTemperature = setPointTemperature;
    }

    @Override
    public String getGroupId()
    {
        return groupId;
    }

    @Override
    public double getSetPointTemperature()
    {
        return setPointTemperature;
    }
}
