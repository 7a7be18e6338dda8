/*
 * Double value description extended with the TimeUnit2 values allowed and the one used by default.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.description;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.TimeUnit2;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface IDurationRuleValueDescription extends IDoubleRuleValueDescription {
	@NotNull
	TimeUnit2 getDefaultUnit();
	@NotNull
	Set<TimeUnit2> getPossibleUnits();
}
