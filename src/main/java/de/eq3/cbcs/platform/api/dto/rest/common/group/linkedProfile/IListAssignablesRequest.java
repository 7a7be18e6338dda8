package de.eq3.cbcs.platform.api.dto.rest.common.group.linkedProfile;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

/**
 * Request to list assignables for a profile group.
 */
public interface IListAssignablesRequest extends IGroupRequest {
}
