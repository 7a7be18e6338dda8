/*
 * Action item whose value is given as a String rather than as a number or boolean.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.action;

import de.eq3.cbcs.platform.api.dto.model.rule.item.IBaseRuleItem;

import javax.validation.constraints.NotNull;

public interface IEnumerationRuleActionItem<RI extends IBaseRuleItem>  extends IBaseRuleActionItem<RI>{
	@NotNull
	String getValue();
}
