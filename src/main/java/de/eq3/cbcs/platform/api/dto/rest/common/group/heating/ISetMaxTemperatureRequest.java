package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the max temperature.
 */
public interface ISetMaxTemperatureRequest extends IGroupRequest {

    /**
     * Gets the max temperature
     *
     * @return the max temperature
     */
    @NotNull
    double getMaxTemperature();
}
