package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the external clock cooling temperature.
 */
public interface ISetExternalClockCoolingTemperatureRequest extends IGroupRequest {

    /**
     * Gets external clock cooling temperature
     *
     * @return external clock cooling temperature
     */
    @NotNull
    double getExternalClockCoolingTemperature();
}
