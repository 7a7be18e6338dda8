/*
 * Base for rule actions, each pairing a target rule item with a ValueType and a set of optional
 * sub actions. Every instance gets a random UUID string as its id at construction, and a subclass
 * may overwrite it through the package-visible field. equals and hashCode depend on that id alone,
 * so two actions with the same id count as equal whatever their item or value.
 */
package de.eq3.pscc.android.data.model.rule.value.action;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.cbcs.platform.api.dto.model.rule.value.action.IBaseRuleActionItem;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public abstract class AbstractRuleActionItem implements IBaseRuleActionItem<AbstractRuleItem> {


    /**
     * Package-visible so that subclasses in this package can replace the generated id right after
     * calling a super constructor.
     */
    String id;
    private Set<AbstractRuleActionItem> optionalAdditionalSubItems;
    private AbstractRuleItem item;
    private ValueType valueType;

    /**
     * Leaves item and valueType null; the sub item set starts empty rather than null.
     */
    public AbstractRuleActionItem() {
        this.id = UUID.randomUUID().toString();
        this.optionalAdditionalSubItems = new HashSet<>();
    }

    public AbstractRuleActionItem(
            AbstractRuleItem deviceChannelRuleItem, ValueType valueType) {
        this.id = UUID.randomUUID().toString();
        this.optionalAdditionalSubItems = new HashSet<>();
        this.item = deviceChannelRuleItem;
        this.valueType = valueType;
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }

        if ( !(o instanceof AbstractRuleActionItem) ) {
            return false;
        }

        final AbstractRuleActionItem that = (AbstractRuleActionItem) o;

        if ( getId() != null ? !getId().equals(that.getId()) : that.getId() != null ) {
            return false;
        }

        return true;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Set<AbstractRuleActionItem> getOptionalAdditionalSubItems() {
        return optionalAdditionalSubItems;
    }

    @Override
    public ValueType getValueType() {
        return valueType;
    }

    @Override
    public int hashCode() {
        int result = getId() != null ? getId().hashCode() : 0;
        return result;
    }

    /**
     * Changing the id changes the hash, so an action must not get a new id while it sits in a hash
     * based set such as a sub item set.
     */
    void setId(String id) {
        this.id = id;
    }

    public void setItem(AbstractRuleItem item) {
        this.item = item;
    }

    public void setOptionalAdditionalSubItems(
            Set<AbstractRuleActionItem> optionalAdditionalSubItems) {
        this.optionalAdditionalSubItems = optionalAdditionalSubItems;
    }

    public void setValueType(ValueType valueType) {
        this.valueType = valueType;
    }

    @Override
    public AbstractRuleItem getItem() {
        return item;
    }
}
