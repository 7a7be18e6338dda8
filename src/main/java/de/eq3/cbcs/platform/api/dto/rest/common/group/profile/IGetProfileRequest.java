/*
 * Marker type that adds nothing to IGroupRequest, so fetching a profile takes exactly what that
 * interface declares.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.profile;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

public interface IGetProfileRequest extends IGroupRequest {
}
