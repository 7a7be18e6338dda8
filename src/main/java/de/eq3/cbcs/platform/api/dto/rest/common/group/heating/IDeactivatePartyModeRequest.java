package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

/**
 * DTO providing the data for deactivating the party mode.
 */
public interface IDeactivatePartyModeRequest extends IGroupRequest {

}
