package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for enabling or disabling the humidity limit.
 */
public interface ISetHumidityLimitEnabledRequest extends IGroupRequest {

    /**
     * Gets the state of the humidity limit switch
     *
     * @return the state of the humidity limit switch
     */
    @NotNull
    boolean isHumidityLimitEnabled();
}
