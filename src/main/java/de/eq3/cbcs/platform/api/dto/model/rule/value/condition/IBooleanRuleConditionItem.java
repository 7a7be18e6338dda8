/*
 * Condition item that compares its rule item against a boolean value using the inherited compare
 * type.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.condition;

import de.eq3.cbcs.platform.api.dto.model.rule.item.IBaseRuleItem;

import javax.validation.constraints.NotNull;

public interface IBooleanRuleConditionItem<RI extends IBaseRuleItem> extends IBaseRuleConditionItem<RI>{
	@NotNull
	boolean getValue();
}
