/*
 * A condition of value type BOOLEAN that compares the referenced item against a single true or
 * false value.
 */
package de.eq3.pscc.android.data.model.rule.value.condition;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.cbcs.platform.api.dto.model.rule.value.condition.IBooleanRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;

public class BooleanRuleConditionItem extends AbstractRuleConditionItem implements IBooleanRuleConditionItem<AbstractRuleItem> {

    // --------------------------------------------------------------- Constructors

    public BooleanRuleConditionItem() {}

    public BooleanRuleConditionItem(AbstractRuleItem stateItem, boolean value) {
        // Fixes the value type to BOOLEAN; the operator stays null until it is set on the base
        // class.
        super(stateItem, ValueType.BOOLEAN);
        this.value = value;
    }

    public BooleanRuleConditionItem(String id, AbstractRuleItem stateItem, boolean value) {
        super(stateItem, ValueType.BOOLEAN);
        this.value = value;
        // Replaces the random base-class id, so a condition rebuilt from stored data keeps its
        // identity in equals and hashCode.
        this.id = id;
    }

    /**
     * Defaults to false with the no-argument constructor.
     */
    private boolean value;

    // --------------------------------------------------------------- Getter and Setter

    @Override
    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
