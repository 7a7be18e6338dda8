package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the pump protection duration.
 */
public interface ISetPumpProtectionDurationGroupRequest extends IGroupRequest {

    /**
     * Gets the pump protection duration
     *
     * @return pump protection duration
     */
    @NotNull
    int getPumpProtectionDuration();
}
