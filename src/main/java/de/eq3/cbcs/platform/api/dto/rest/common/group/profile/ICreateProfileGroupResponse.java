/*
 * Response that combines the three channel sets from its parent interface with a required group id
 * string for the created group.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.profile;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;

import javax.validation.constraints.NotNull;

public interface ICreateProfileGroupResponse<CI extends IChannelIdentifier>
		extends IListProfileGroupAssignableChannelsResponse<CI> {
	@NotNull String getGroupId();
}
