/*
 * Action that sets an integer value on a rule item. The constructors that take a value fix
 * ValueType to INTEGER, and the no-argument one leaves it null with value 0.
 */
package de.eq3.pscc.android.data.model.rule.value.action;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.cbcs.platform.api.dto.model.rule.value.action.IIntegerRuleActionItem;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;

public class IntegerRuleActionItem extends AbstractRuleActionItem implements
        IIntegerRuleActionItem<AbstractRuleItem> {

    private int value;

    public IntegerRuleActionItem() {

    }

    public IntegerRuleActionItem(AbstractRuleItem deviceChannelRuleItem,
            int value) {
        super(deviceChannelRuleItem, ValueType.INTEGER);
        this.value = value;
    }

    /**
     * Assigning id after the super call replaces the generated UUID with the one given.
     */
    public IntegerRuleActionItem(String id, AbstractRuleItem deviceChannelRuleItem,
            int value) {
        super(deviceChannelRuleItem, ValueType.INTEGER);
        this.value = value;
        this.id = id;
    }

    @Override
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
