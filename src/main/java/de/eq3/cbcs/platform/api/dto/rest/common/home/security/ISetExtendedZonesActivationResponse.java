/*
 * Response contract that adds no members of its own and only inherits
 * ISecurityActivationProblemNotification, fixing that type's channel identifier parameter to CI.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home.security;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.common.security.ISecurityActivationProblemNotification;

public interface ISetExtendedZonesActivationResponse<CI extends IChannelIdentifier>
  extends ISecurityActivationProblemNotification<CI>
{

}
