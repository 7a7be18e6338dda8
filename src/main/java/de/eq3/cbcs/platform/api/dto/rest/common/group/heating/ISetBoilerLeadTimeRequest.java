package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the boiler lead time.
 */
public interface ISetBoilerLeadTimeRequest extends IGroupRequest {

    /**
     * Gets the boiler lead time
     *
     * @return boiler lead time
     */
    @NotNull
    int getBoilerLeadTime();
}
