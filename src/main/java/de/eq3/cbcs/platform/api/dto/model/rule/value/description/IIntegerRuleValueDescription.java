/*
 * Describes an int value by its default, minimum, maximum and step size, as the double description
 * does for doubles.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.description;

import javax.validation.constraints.NotNull;

public interface IIntegerRuleValueDescription extends IBaseRuleValueDescription {
	@NotNull
	int getDefaultValue();
	@NotNull
	int getMaximumValue();
	@NotNull
	int getMinimumValue();
	@NotNull
	int getStepSize();
}
