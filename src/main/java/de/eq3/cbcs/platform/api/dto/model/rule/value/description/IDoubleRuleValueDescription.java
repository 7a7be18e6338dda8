/*
 * Describes a double value by its default, minimum, maximum and step size; duration descriptions
 * extend it with units.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.description;

import javax.validation.constraints.NotNull;

public interface IDoubleRuleValueDescription extends IBaseRuleValueDescription {
	@NotNull
	double getDefaultValue();
	@NotNull
	double getMaximumValue();
	@NotNull
	double getMinimumValue();
	@NotNull
	double getStepSize();
}
