package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the heat demand lead group.
 */
public interface ISetHeatDemandLeadGroupRequest extends IGroupRequest {

    /**
     * Gets the identifier of the new heat demand lead group.
     *
     * @return identifier of the new heat demand lead group.
     */
    @NotNull
    String getLeadGroupId();
}
