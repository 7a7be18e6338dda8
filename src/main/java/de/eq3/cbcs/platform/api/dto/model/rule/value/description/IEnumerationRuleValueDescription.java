/*
 * Describes a String value by its default and the array of allowed enumeration values.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.description;

import javax.validation.constraints.NotNull;

public interface IEnumerationRuleValueDescription extends IBaseRuleValueDescription {
	@NotNull
	String getDefaultValue();
	@NotNull
	String[] getEnumerationValues();
}
