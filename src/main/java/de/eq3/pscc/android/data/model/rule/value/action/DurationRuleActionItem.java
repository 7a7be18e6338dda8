/*
 * Action that sets a duration on a rule item as a number plus a TimeUnit2. Both value-taking
 * constructors fix ValueType to DURATION, and value and unit can later be changed separately
 * through their setters.
 */
package de.eq3.pscc.android.data.model.rule.value.action;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.TimeUnit2;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.cbcs.platform.api.dto.model.rule.value.action.IDurationRuleActionItem;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;

public class DurationRuleActionItem extends AbstractRuleActionItem implements
        IDurationRuleActionItem<AbstractRuleItem> {

    /**
     * The value only means something together with unit. Value 5 is five of the set TimeUnit2,
     * and unit may be null.
     */
    private double value;
    private TimeUnit2 unit;

    public DurationRuleActionItem() {

    }

    public DurationRuleActionItem(AbstractRuleItem deviceChannelRuleItem,
            double value, TimeUnit2 unit) {
        super(deviceChannelRuleItem, ValueType.DURATION);
        this.value = value;
        this.unit = unit;
    }

    /**
     * The supplied id replaces the generated UUID after the super call.
     */
    public DurationRuleActionItem(String id, AbstractRuleItem deviceChannelRuleItem,
            double value, TimeUnit2 unit) {
        super(deviceChannelRuleItem, ValueType.DURATION);
        this.value = value;
        this.unit = unit;
        this.id = id;
    }

    @Override
    public TimeUnit2 getUnit() {
        return unit;
    }

    @Override
    public double getValue() {
        return value;
    }

    /**
     * Setting the unit alone changes what the stored value means, since the same number is then
     * read in the new unit.
     */
    public void setUnit(TimeUnit2 unit) {
        this.unit = unit;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
