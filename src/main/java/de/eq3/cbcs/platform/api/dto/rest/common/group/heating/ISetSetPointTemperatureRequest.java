package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the set point temperature.
 */
public interface ISetSetPointTemperatureRequest extends IGroupRequest {

    /**
     * Gets the desired target temperature.
     *
     * @return desired target temperature
     */
    @NotNull
    double getSetPointTemperature();
}
