/*
 * Action item whose value is a boolean, added on top of the base action item contract.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.action;

import de.eq3.cbcs.platform.api.dto.model.rule.item.IBaseRuleItem;

import javax.validation.constraints.NotNull;

public interface IBooleanRuleActionItem<RI extends IBaseRuleItem> extends IBaseRuleActionItem<RI>{
	@NotNull
	boolean getValue();
}
