/*
 * Action that assigns a double value to a rule item. Unlike the other action types here, the
 * caller may pick the ValueType; the two-argument constructor defaults it to DOUBLE.
 */
package de.eq3.pscc.android.data.model.rule.value.action;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.cbcs.platform.api.dto.model.rule.value.action.IDoubleRuleActionItem;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;

public class DoubleRuleActionItem extends AbstractRuleActionItem implements
        IDoubleRuleActionItem<AbstractRuleItem> {

    private double value;

    public DoubleRuleActionItem() {

    }

    public DoubleRuleActionItem(AbstractRuleItem deviceChannelRuleItem,
            ValueType valueType, double value) {
        super(deviceChannelRuleItem, valueType);
        this.value = value;
    }

    public DoubleRuleActionItem(AbstractRuleItem deviceChannelRuleItem,
            double value) {
        this(deviceChannelRuleItem, ValueType.DOUBLE, value);
    }

    /**
     * Takes an explicit id, which overwrites the random one made by the super constructor.
     */
    public DoubleRuleActionItem(String id, AbstractRuleItem deviceChannelRuleItem,
            ValueType valueType, double value) {
        super(deviceChannelRuleItem, valueType);
        this.value = value;
        this.id = id;
    }

    @Override
    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    /**
     * Prints just the number, so a value of 21.5 becomes "21.5", and neither the id nor the item
     * is shown.
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
