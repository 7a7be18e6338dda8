/*
 * Rule group creation request that takes a required set of channels of type CI rather than a
 * single channel.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.rule;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface ICreateShutterWindProtectionRuleGroupRequest<CI extends IChannelIdentifier> {
	@NotNull Set<CI> getChannels();
}
