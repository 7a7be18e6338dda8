/*
 * Group request that inherits whatever IGroupRequest declares and adds a set of channel
 * identifiers of type CH, where a null set fails validation.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home.security;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface ISetLightGroupSwitchesRequest<CH extends IChannelIdentifier> extends IGroupRequest
{
  @NotNull
  Set<CH> getSwitchChannels();

}
