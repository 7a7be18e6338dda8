package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the pump lead time.
 */
public interface ISetPumpLeadTimeGroupRequest extends IGroupRequest {

    /**
     * Gets the pump lead time
     *
     * @return pump lead time
     */
    @NotNull
    int getPumpLeadTime();
}
