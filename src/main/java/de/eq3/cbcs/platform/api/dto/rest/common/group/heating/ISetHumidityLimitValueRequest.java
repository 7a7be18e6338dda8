package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the humidity limit value.
 */
public interface ISetHumidityLimitValueRequest extends IGroupRequest {

    /**
     * Gets the humidity limit value.
     *
     * @return the humidity limit value
     */
    @NotNull
    int getHumidityLimitValue();
}
