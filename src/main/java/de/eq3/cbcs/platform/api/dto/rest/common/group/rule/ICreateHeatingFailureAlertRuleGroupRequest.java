/*
 * Empty request type, so creating this rule group takes no input fields.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.rule;

public interface ICreateHeatingFailureAlertRuleGroupRequest {

}
