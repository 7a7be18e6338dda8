/*
 * Condition item whose value is a set of Weekday entries instead of a single value; the astro
 * event and cron event conditions extend it.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.condition;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.cbcs.platform.api.dto.model.rule.item.IBaseRuleItem;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface IWeekdayRuleConditionItem<RI extends IBaseRuleItem> extends IBaseRuleConditionItem<RI>{
	@NotNull
	Set<Weekday> getValues();
}
