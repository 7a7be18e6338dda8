/*
 * Response that splits channels of type CI into three required sets: assignable ones, unassignable
 * ones, and ones that are unassignable by actuator version.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.profile;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface IListProfileGroupAssignableChannelsResponse<CI extends IChannelIdentifier> {
	@NotNull Set<CI> getAssignableActuatorChannels();
	@NotNull Set<CI> getUnassignableActuatorChannels();
	@NotNull Set<CI> getUnassignableActuatorVersionChannels();
}
