/*
 * Condition item whose compared value is a double; the duration condition item extends it with a
 * unit.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.condition;

import de.eq3.cbcs.platform.api.dto.model.rule.item.IBaseRuleItem;

import javax.validation.constraints.NotNull;

public interface IDoubleRuleConditionItem<RI extends IBaseRuleItem>  extends IBaseRuleConditionItem<RI>{
	@NotNull
	double getValue();
}
