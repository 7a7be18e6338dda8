/*
 * Action that sets a boolean value on a rule item, and its value-taking constructors fix ValueType
 * to BOOLEAN. The no-argument constructor leaves valueType null and value false.
 */
package de.eq3.pscc.android.data.model.rule.value.action;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.cbcs.platform.api.dto.model.rule.value.action.IBooleanRuleActionItem;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;

public class BooleanRuleActionItem extends AbstractRuleActionItem implements
        IBooleanRuleActionItem<AbstractRuleItem> {

    private boolean value;

    public BooleanRuleActionItem() {

    }

    public BooleanRuleActionItem(AbstractRuleItem deviceChannelRuleItem,
            boolean value) {
        super(deviceChannelRuleItem, ValueType.BOOLEAN);
        this.value = value;
    }

    /**
     * The id given here replaces the random one generated by the super constructor.
     */
    public BooleanRuleActionItem(String id, AbstractRuleItem deviceChannelRuleItem,
            boolean value) {
        super(deviceChannelRuleItem, ValueType.BOOLEAN);
        this.value = value;
        this.id = id;
    }

    @Override
    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
