/*
 * A condition of value type ENUMERATION that compares the referenced item against one string
 * value.
 */
package de.eq3.pscc.android.data.model.rule.value.condition;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.cbcs.platform.api.dto.model.rule.value.condition.IEnumerationRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;

public class EnumerationRuleConditionItem extends AbstractRuleConditionItem implements IEnumerationRuleConditionItem<AbstractRuleItem> {

    // --------------------------------------------------------------- Constructors

    public EnumerationRuleConditionItem() {}

    public EnumerationRuleConditionItem(AbstractRuleItem stateItem, String value) {
        // The string is stored as given, so null or empty values pass through unchanged.
        super(stateItem, ValueType.ENUMERATION);
        this.value = value;
    }

    public EnumerationRuleConditionItem(String id, AbstractRuleItem stateItem, String value) {
        super(stateItem, ValueType.ENUMERATION);
        this.value = value;
        // Replaces the random base-class id, so equality and hashing follow the supplied id.
        this.id = id;
    }

    /**
     * Null with the no-argument constructor until setValue is called.
     */
    private String value;

    // --------------------------------------------------------------- Getter and Setter

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
