/*
 * Shared shape of rule action items: an id, the target item RI, a value type, and optional nested
 * sub items bound to that same RI.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.action;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.cbcs.platform.api.dto.model.rule.item.IBaseRuleItem;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface IBaseRuleActionItem<RI extends IBaseRuleItem>{
	@NotNull
	String getId();
	@NotNull
	RI getItem();
	Set<? extends IBaseRuleActionItem<RI>> getOptionalAdditionalSubItems();
	@NotNull
	ValueType getValueType();
}
