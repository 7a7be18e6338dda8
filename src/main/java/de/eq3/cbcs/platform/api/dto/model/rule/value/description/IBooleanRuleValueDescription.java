/*
 * Value description for booleans, adding only the default value.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.description;

import javax.validation.constraints.NotNull;

public interface IBooleanRuleValueDescription extends IBaseRuleValueDescription {

	@NotNull
	boolean getDefaultValue();
}
