package de.eq3.cbcs.platform.api.dto.model.rule.value.condition;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.Operator;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.cbcs.platform.api.dto.model.rule.item.IBaseRuleItem;

import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * the base rule condition item is the parent interface for all condition items. A base rule condition item represents an important part of a rule construct "<b>IF</b> (item) (compare type) (value)" 
 *
 *
 * @param <RI> the kind of rule item which is affected by this condition item
 */
public interface IBaseRuleConditionItem<RI extends IBaseRuleItem>{
	/**
	 * The compare type describes the operator for calculation between the {@link #getItem()} and its defined value
	 *
	 * @return the compare type for this condition item. Never null
	 */
	@NotNull Operator getCompareType();
	@NotNull
	String getId();
	/**
	 * the rule item describes the part of the condition which mentions a rule item, like the "A" in "IF A louder that 20 dB(A)". The A represents an item here (see example)
	 *
	 * @return the rule item which stands at the left position of this condition item. Never null
	 */
	@NotNull RI getItem();
	/**
	 * additional sub items may extend the main option here.
	 */
	Set<? extends IBaseRuleConditionItem<RI>> getOptionalAdditionalSubItems();
	/**
	 * the value type of the value represented by this rule condition item. Never null
	 *
	 * @return the {@link ValueType} describing the value
	 */
	@NotNull ValueType getValueType();
	
}
