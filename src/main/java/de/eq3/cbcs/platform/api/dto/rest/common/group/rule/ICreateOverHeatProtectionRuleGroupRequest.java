/*
 * Request to create this rule group that requires only a meta group id string.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.rule;

import javax.validation.constraints.NotNull;

public interface ICreateOverHeatProtectionRuleGroupRequest {
	@NotNull String getMetaGroupId();
}
