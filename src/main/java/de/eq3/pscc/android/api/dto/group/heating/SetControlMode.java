/*
 * Request switching a heating group's thermostat control mode, pairing the group id with one
 * ThermostatMode enum value.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.model.common.ThermostatMode;
import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetControlModeRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetControlMode implements CallbackMarker, ISetControlModeRequest{
    private final String groupId;
    /**
     * The mode is not null-checked, so a null argument comes back as null from getControlMode.
     */
    private final ThermostatMode controlMode;

    public SetControlMode(String groupId, ThermostatMode controlMode) {
        this.groupId = groupId;
        this.controlMode = controlMode;
    }

    @Override
    public ThermostatMode getControlMode() {
        return controlMode;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }
}
