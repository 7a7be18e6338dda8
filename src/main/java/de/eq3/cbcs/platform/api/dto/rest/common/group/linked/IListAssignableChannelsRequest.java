package de.eq3.cbcs.platform.api.dto.rest.common.group.linked;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

/**
 * Request to list assignable channels for a group.
 */
public interface IListAssignableChannelsRequest extends IGroupRequest {
}
