/*
 * Base for value descriptions: the compare types allowed for a value and its ValueType, while
 * subtypes add defaults, ranges and units.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.description;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.Operator;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface IBaseRuleValueDescription {
	@NotNull
	Set<Operator> getPossibleCompareTypes();
	@NotNull
	ValueType getValueType();
}
