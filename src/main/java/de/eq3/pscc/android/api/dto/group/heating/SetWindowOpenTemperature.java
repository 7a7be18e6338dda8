/*
 * Holds a group id and a window-open temperature, both fixed at construction, and returns them
 * through the ISetWindowOpenTemperatureRequest getters.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetWindowOpenTemperatureRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Data Transfer Object
 */
public class SetWindowOpenTemperature implements CallbackMarker, ISetWindowOpenTemperatureRequest
{
    private final String groupId;

    /**
     * A double kept without rounding or limits, so the getter returns exactly the constructor
     * argument.
     */
    private final double windowOpenTemperature;

    public SetWindowOpenTemperature(String groupId, double windowOpenTemperature)
    {
        this.groupId = groupId;
        this.windowOpenTemperature = windowOpenTemperature;
    }

    @Override
    public String getGroupId()
    {
        return groupId;
    }

    @Override
    public double getWindowOpenTemperature()
    {
        return windowOpenTemperature;
    }
}
