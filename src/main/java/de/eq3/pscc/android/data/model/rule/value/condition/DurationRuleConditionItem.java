/*
 * A condition of value type DURATION that stores an amount and a TimeUnit2 unit, which together
 * express a length of time. It has no id-taking constructor, so its instances start with the base
 * class's random id.
 */
package de.eq3.pscc.android.data.model.rule.value.condition;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.TimeUnit2;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.cbcs.platform.api.dto.model.rule.value.condition.IDurationRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;

public class DurationRuleConditionItem extends AbstractRuleConditionItem implements IDurationRuleConditionItem<AbstractRuleItem> {

    // --------------------------------------------------------------- Constructors

    public DurationRuleConditionItem() {}

    public DurationRuleConditionItem(AbstractRuleItem stateItem, double value, TimeUnit2 unit) {
        // The amount and the unit are stored without checks, so a negative amount or a null unit
        // is kept as given.
        super(stateItem, ValueType.DURATION);
        this.value = value;
        this.unit = unit;
    }

    private double value;
    /**
     * Null when the no-argument constructor is used, until setUnit is called.
     */
    private TimeUnit2 unit;

    // --------------------------------------------------------------- Getter and Setter

    @Override
    public TimeUnit2 getUnit() {
        return unit;
    }

    @Override
    public double getValue() {
        return value;
    }

    public void setUnit(TimeUnit2 unit) {
        this.unit = unit;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
