package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for enabling or disabling the external clock.
 */
public interface ISetExternalClockEnabledRequest extends IGroupRequest {

    /**
     * Gets is the external clock enabled or not
     *
     * @return is the external clock enabled or not
     */
    @NotNull
    boolean isExternalClockEnabled();
}
