/*
 * Action that sets an enumeration value on a rule item, holding the chosen constant as a string.
 * The value-taking constructors fix ValueType to ENUMERATION; the no-argument one leaves both
 * valueType and value null.
 */
package de.eq3.pscc.android.data.model.rule.value.action;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.cbcs.platform.api.dto.model.rule.value.action.IEnumerationRuleActionItem;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;

public class EnumerationRuleActionItem extends AbstractRuleActionItem implements
        IEnumerationRuleActionItem<AbstractRuleItem> {

    private String value;

    public EnumerationRuleActionItem() {

    }

    public EnumerationRuleActionItem(AbstractRuleItem deviceChannelRuleItem,
            String value) {
        super(deviceChannelRuleItem, ValueType.ENUMERATION);
        this.value = value;
    }

    /**
     * The id argument overwrites the random UUID that the super constructor assigned.
     */
    public EnumerationRuleActionItem(String id, AbstractRuleItem deviceChannelRuleItem,
            String value) {
        super(deviceChannelRuleItem, ValueType.ENUMERATION);
        this.value = value;
        this.id = id;
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
