/*
 * Group request carrying one boolean that switches the rule group on or off.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

public interface ISetRuleGroupEnableRequest extends IGroupRequest {
	@NotNull boolean isEnabled();
}
