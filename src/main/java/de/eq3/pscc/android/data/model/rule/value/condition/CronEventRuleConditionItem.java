/*
 * A weekday condition whose value type is CRON_EVENT and which carries one integer value. The
 * weekday set is kept by the parent; this class adds only the number and its accessors.
 */
package de.eq3.pscc.android.data.model.rule.value.condition;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.cbcs.platform.api.dto.model.rule.value.condition.ICronEventRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;

import java.util.Set;

public class CronEventRuleConditionItem extends WeekdayRuleConditionItem implements ICronEventRuleConditionItem<AbstractRuleItem> {

    // --------------------------------------------------------------- Constructor

    public CronEventRuleConditionItem() {}

    public CronEventRuleConditionItem(AbstractRuleItem stateItem, Set<Weekday> values, int value) {
        // Passes CRON_EVENT to the parent's value-type constructor, so the type is not the WEEKDAY
        // default.
        super(stateItem, values, ValueType.CRON_EVENT);
        this.value = value;
    }

    public CronEventRuleConditionItem(String id, AbstractRuleItem stateItem, Set<Weekday> values, int value) {
        super(stateItem, values, ValueType.CRON_EVENT);
        this.value = value;
        // Overwrites the random id after super runs, so equality follows the supplied id.
        this.id = id;
    }

    /**
     * Defaults to 0 with the no-argument constructor.
     */
    private int value;

    // --------------------------------------------------------------- Getter and Setter

    @Override
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
