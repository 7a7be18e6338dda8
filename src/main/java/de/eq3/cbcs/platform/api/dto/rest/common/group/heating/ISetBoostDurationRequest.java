package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the boost duration.
 */
public interface ISetBoostDurationRequest extends IGroupRequest {

    /**
     * Gets the boost duration
     *
     * @return boost duration
     */
    @NotNull
    int getBoostDuration();
}
