package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the pump follow up time.
 */
public interface ISetPumpFollowUpTimeGroupRequest extends IGroupRequest {

    /**
     * Gets the pump follow up time
     *
     * @return pump follow up time
     */
    @NotNull
    int getPumpFollowUpTime();
}
