package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the external clock heating temperature.
 */
public interface ISetExternalClockHeatingTemperatureRequest extends IGroupRequest {

    /**
     * Gets external clock heating temperature
     *
     * @return external clock heating temperature
     */
    @NotNull
    double getExternalClockHeatingTemperature();
}
