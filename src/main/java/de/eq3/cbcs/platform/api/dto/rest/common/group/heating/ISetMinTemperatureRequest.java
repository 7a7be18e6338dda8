package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the min temperature.
 */
public interface ISetMinTemperatureRequest extends IGroupRequest {

    /**
     * Gets the min temperature
     *
     * @return the min temperature
     */
    @NotNull
    double getMinTemperature();
}
