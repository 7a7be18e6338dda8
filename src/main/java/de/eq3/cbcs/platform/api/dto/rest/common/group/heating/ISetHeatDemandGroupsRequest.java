package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the heat demand groups.
 */
public interface ISetHeatDemandGroupsRequest extends IGroupRequest {

    /**
     * Gets the new heat demand groups.
     *
     * @return new heat demand groups
     */
    @NotNull
    Set<String> getGroups();
}
