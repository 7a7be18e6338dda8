package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for activating the party mode.
 */
public interface IActivatePartyModeRequest extends IGroupRequest {

    /**
     * Gets the end time for the party mode.
     *
     * @return end time for the party mode
     */
    @NotNull
    String getEndTime();

    /**
     * Gets the temperature to be set during party mode.
     *
     * @return temperature to be set during party mode
     */
    @NotNull
    double getTemperature();
}
