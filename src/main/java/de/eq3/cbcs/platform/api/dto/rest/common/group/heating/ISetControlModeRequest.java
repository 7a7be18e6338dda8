package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.model.common.ThermostatMode;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the control mode.
 */
public interface ISetControlModeRequest extends IGroupRequest {

    /**
     * Gets the new control mode.
     *
     * @return new control mode
     */
    @NotNull
    ThermostatMode getControlMode();
}
