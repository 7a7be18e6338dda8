/*
 * Condition item that inherits both a weekday set and an int value, declaring nothing of its own.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.condition;

import de.eq3.cbcs.platform.api.dto.model.rule.item.IBaseRuleItem;

public interface ICronEventRuleConditionItem<RI extends IBaseRuleItem> extends IWeekdayRuleConditionItem<RI>, IIntegerRuleConditionItem<RI>  {
	
}
