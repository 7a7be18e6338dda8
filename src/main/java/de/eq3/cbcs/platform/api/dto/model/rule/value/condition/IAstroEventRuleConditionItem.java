/*
 * Weekday condition item extended by an int offset, read together with the inherited set of
 * weekdays.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.condition;

import de.eq3.cbcs.platform.api.dto.model.rule.item.IBaseRuleItem;

import javax.validation.constraints.NotNull;

public interface IAstroEventRuleConditionItem<RI extends IBaseRuleItem> extends IWeekdayRuleConditionItem<RI> {

	@NotNull
	int getOffset();
}
