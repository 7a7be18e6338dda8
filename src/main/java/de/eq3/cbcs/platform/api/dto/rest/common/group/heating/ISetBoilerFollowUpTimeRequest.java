package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the boiler follow up time.
 */
public interface ISetBoilerFollowUpTimeRequest extends IGroupRequest {

    /**
     * Gets the boiler follow up time
     *
     * @return boiler follow up time
     */
    @NotNull
    int getBoilerFollowUpTime();
}
