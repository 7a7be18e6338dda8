/*
 * Action item carrying a double value; the duration action item builds on it by adding a time
 * unit.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.action;

import de.eq3.cbcs.platform.api.dto.model.rule.item.IBaseRuleItem;

import javax.validation.constraints.NotNull;

public interface IDoubleRuleActionItem<RI extends IBaseRuleItem>  extends IBaseRuleActionItem<RI>{
	@NotNull
	double getValue();
}
