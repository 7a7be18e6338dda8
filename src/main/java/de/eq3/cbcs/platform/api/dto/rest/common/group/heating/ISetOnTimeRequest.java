package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the on time.
 */
public interface ISetOnTimeRequest extends IGroupRequest {

    /**
     * Gets the on time
     *
     * @return on time
     */
    @NotNull
    double getOnTime();
}
