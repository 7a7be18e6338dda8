/*
 * Extends the double action item with a TimeUnit2, so a duration is given as the inherited double
 * value together with this unit.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.action;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.TimeUnit2;
import de.eq3.cbcs.platform.api.dto.model.rule.item.IBaseRuleItem;

import javax.validation.constraints.NotNull;

public interface IDurationRuleActionItem<RI extends IBaseRuleItem>  extends IDoubleRuleActionItem<RI>{
	@NotNull
	TimeUnit2 getUnit();
}
