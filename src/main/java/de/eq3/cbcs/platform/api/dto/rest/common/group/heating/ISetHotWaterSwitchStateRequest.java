package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the hot water switch state.
 */
public interface ISetHotWaterSwitchStateRequest extends IGroupRequest {

    /**
     * Gets the new state of the switch
     *
     * @return the new state of the switch
     */
    @NotNull
    boolean isOn();
}
