package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the pump protection switching interval.
 */
public interface ISetPumpProtectionSwitchingIntervalGroupRequest extends IGroupRequest {

    /**
     * Gets the pump protection switching interval
     *
     * @return pump protection switching interval
     */
    @NotNull
    int getPumpProtectionSwitchingInterval();
}
