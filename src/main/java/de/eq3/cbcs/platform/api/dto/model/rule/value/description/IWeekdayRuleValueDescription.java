/*
 * Weekday value description that gives a default set of Weekday values.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.description;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface IWeekdayRuleValueDescription extends IBaseRuleValueDescription {
	@NotNull
	Set<Weekday> getDefaultValues();
}
