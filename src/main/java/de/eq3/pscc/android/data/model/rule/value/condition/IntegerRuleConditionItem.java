/*
 * A condition of value type INTEGER that compares the referenced item against a single int value.
 */
package de.eq3.pscc.android.data.model.rule.value.condition;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.cbcs.platform.api.dto.model.rule.value.condition.IIntegerRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;

public class IntegerRuleConditionItem extends AbstractRuleConditionItem implements IIntegerRuleConditionItem<AbstractRuleItem> {

    // --------------------------------------------------------------- Constructors

    public IntegerRuleConditionItem() {}

    public IntegerRuleConditionItem(AbstractRuleItem stateItem, int value) {
        // Fixes the type to INTEGER; the operator on the base class stays null until set.
        super(stateItem, ValueType.INTEGER);
        this.value = value;
    }

    public IntegerRuleConditionItem(String id, AbstractRuleItem stateItem, int value) {
        super(stateItem, ValueType.INTEGER);
        this.value = value;
        // Overwrites the random id after super returns.
        this.id = id;
    }

    /**
     * Defaults to 0 with the no-argument constructor.
     */
    private int value;

    // --------------------------------------------------------------- Getter and Setter

    @Override
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
