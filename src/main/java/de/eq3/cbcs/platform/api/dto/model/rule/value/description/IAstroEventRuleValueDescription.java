/*
 * Weekday value description that also bounds an int offset by a minimum and a maximum and gives
 * its default.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.description;

import javax.validation.constraints.NotNull;

public interface IAstroEventRuleValueDescription extends IWeekdayRuleValueDescription {
	@NotNull 
	int getDefaultOffset();
	@NotNull
	int getMaximumOffset();
	@NotNull
	int getMinimumOffset();
}
