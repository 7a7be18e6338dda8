/*
 * A condition that compares against one double value. Its value type defaults to DOUBLE, but
 * callers may pass another type through the wider constructors.
 */
package de.eq3.pscc.android.data.model.rule.value.condition;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.cbcs.platform.api.dto.model.rule.value.condition.IDoubleRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;

public class DoubleRuleConditionItem extends AbstractRuleConditionItem implements IDoubleRuleConditionItem<AbstractRuleItem> {

    // --------------------------------------------------------------- Constructors

    public DoubleRuleConditionItem() {}

    public DoubleRuleConditionItem(AbstractRuleItem stateItem, double value) {
        // Delegates with DOUBLE, so both two-argument and three-argument creation go through one
        // constructor body.
        this(stateItem, ValueType.DOUBLE, value);
    }

    /**
     * The value type is stored as given and not checked against DOUBLE.
     */
    public DoubleRuleConditionItem(AbstractRuleItem stateItem, ValueType valueType, double value) {
        super(stateItem, valueType);
        this.value = value;
    }

    public DoubleRuleConditionItem(String id, AbstractRuleItem stateItem, ValueType valueType, double value) {
        super(stateItem, valueType);
        this.value = value;
        // Set after super, replacing the random id from the base class.
        this.id = id;
    }

    /**
     * Defaults to 0.0 with the no-argument constructor.
     */
    private double value;

    // --------------------------------------------------------------- Getter and Setter

    @Override
    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
