/*
 * A condition over a set of weekdays. It is also the parent of the astro-event and cron-event
 * conditions, which pass their own value type through the three-argument constructor. The set
 * reference is stored and returned as is, so callers that change it change this condition too.
 */
package de.eq3.pscc.android.data.model.rule.value.condition;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.cbcs.platform.api.dto.model.rule.value.condition.IWeekdayRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;

import java.util.Set;

public class WeekdayRuleConditionItem extends AbstractRuleConditionItem implements IWeekdayRuleConditionItem<AbstractRuleItem> {

    // --------------------------------------------------------------- Constructors

    public WeekdayRuleConditionItem() {}

    public WeekdayRuleConditionItem(AbstractRuleItem stateItem, Set<Weekday> values) {
        super(stateItem, ValueType.WEEKDAY);
        // Defaults the value type to WEEKDAY for plain weekday conditions.
        this.values = values;
    }

    /**
     * Lets subclasses reuse the weekday storage under another value type, for example ASTRO_EVENT
     * or CRON_EVENT.
     */
    public WeekdayRuleConditionItem(AbstractRuleItem stateItem, Set<Weekday> values, ValueType valueType) {
        super(stateItem, valueType);
        this.values = values;
    }

    public WeekdayRuleConditionItem(String id, AbstractRuleItem stateItem, Set<Weekday> values) {
        super(stateItem, ValueType.WEEKDAY);
        this.values = values;
        // Set after super, so the given id replaces the random one.
        this.id = id;
    }

    /**
     * Null with the no-argument constructor until setValues is called; it is not defaulted to an
     * empty set.
     */
    private Set<Weekday> values;

    // --------------------------------------------------------------- Getter and Setter

    @Override
    public Set<Weekday> getValues() {
        return values;
    }

    public void setValues(Set<Weekday> values) {
        this.values = values;
    }
}
