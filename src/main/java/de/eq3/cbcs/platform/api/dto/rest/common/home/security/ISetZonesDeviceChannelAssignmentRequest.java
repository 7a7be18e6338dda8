/*
 * Request contract exposing a map from string keys to sets of channel identifiers of type CI,
 * where a null map fails validation.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home.security;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;

import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotNull;

public interface ISetZonesDeviceChannelAssignmentRequest<CI extends IChannelIdentifier>
{
  @NotNull
  Map<String, Set<CI>> getZonesDeviceAssignment();
}
