/*
 * Holds the state every rule condition shares: the rule item it refers to, a value type, a
 * comparison operator, a set of additional condition items and a random string id. Equality and
 * hashing look only at the id. Two conditions with the same contents but different ids are
 * unequal, while any two instances with the same id are equal, even if they are different
 * subclasses. Subclasses add the compared value, and their id-taking constructors overwrite the
 * package-private id after the base fields are set up.
 */
package de.eq3.pscc.android.data.model.rule.value.condition;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.Operator;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.cbcs.platform.api.dto.model.rule.value.condition.IBaseRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public abstract class AbstractRuleConditionItem implements IBaseRuleConditionItem<AbstractRuleItem> {

    /**
     * Each instance starts with a fresh random UUID string, so conditions built without an
     * explicit id never collide by accident.
     */
    String id = UUID.randomUUID().toString();

    private AbstractRuleItem item;
    private ValueType valueType;
    /**
     * No constructor sets this, so it stays null until setCompareType is called.
     */
    private Operator compareType;

    /**
     * Starts as an empty HashSet rather than null; the setter stores the caller's set reference,
     * so later changes to that set show up here.
     */
    private Set<AbstractRuleConditionItem> optionalAdditionalSubItems = new HashSet<>();

    public AbstractRuleConditionItem() {}

    public AbstractRuleConditionItem(AbstractRuleItem item, ValueType valueType) {
        this.item = item;
        this.valueType = valueType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AbstractRuleConditionItem)) return false;
        AbstractRuleConditionItem that = (AbstractRuleConditionItem) o;
        // Compares ids null-safely, so two instances whose ids are both null count as equal.
        return getId() != null ? getId().equals(that.getId()) : that.getId() == null;

    }

    @Override
    public Operator getCompareType() {
        return compareType;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Set<AbstractRuleConditionItem> getOptionalAdditionalSubItems() {
        return optionalAdditionalSubItems;
    }

    @Override
    public ValueType getValueType() {
        return valueType;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id, and returns 0 for a null id, so equal conditions
        // land in the same hash bucket.
        return getId() != null ? getId().hashCode() : 0;
    }

    public void setCompareType(Operator compareType) {
        this.compareType = compareType;
    }

    public void setItem(AbstractRuleItem item) {
        this.item = item;
    }

    public void setOptionalAdditionalSubItems(Set<AbstractRuleConditionItem> optionalAdditionalSubItems) {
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
