/*
 * Double condition item plus a TimeUnit2, so the inherited double value is read in this unit.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.condition;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.TimeUnit2;
import de.eq3.cbcs.platform.api.dto.model.rule.item.IBaseRuleItem;

import javax.validation.constraints.NotNull;

public interface IDurationRuleConditionItem<RI extends IBaseRuleItem>  extends IDoubleRuleConditionItem<RI> {
	@NotNull
	TimeUnit2 getUnit();
}
