package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

/**
 * DTO providing the data for removing the heat demand lead group.
 */
public interface IRemoveHeatDemandLeadGroupRequest extends IGroupRequest {

}
