/*
 * Rule group creation request that names exactly one required channel, typed by the CI parameter.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.rule;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;

import javax.validation.constraints.NotNull;

public interface ICreateLockOutProtectionRuleGroupRequest<CI extends IChannelIdentifier> {
	@NotNull CI getChannel();
}
