/*
 * Condition item whose compared value is a String, used with the inherited compare type and rule
 * item.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.condition;

import de.eq3.cbcs.platform.api.dto.model.rule.item.IBaseRuleItem;

import javax.validation.constraints.NotNull;

public interface IEnumerationRuleConditionItem<RI extends IBaseRuleItem> extends IBaseRuleConditionItem<RI> {
	@NotNull
	String getValue();
}
