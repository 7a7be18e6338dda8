/*
 * Response that reuses IGroupRequest unchanged, so it returns exactly what that interface
 * declares.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

public interface ICreateRuleGroupResponse extends IGroupRequest {
}
