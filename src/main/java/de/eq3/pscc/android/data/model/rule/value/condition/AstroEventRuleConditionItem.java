/*
 * A weekday condition whose value type is ASTRO_EVENT and which adds an integer offset. The
 * weekday set comes from the parent, and the item, operator and id come from the base class.
 */
package de.eq3.pscc.android.data.model.rule.value.condition;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.cbcs.platform.api.dto.model.rule.value.condition.IAstroEventRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;

import java.util.Set;

public class AstroEventRuleConditionItem extends WeekdayRuleConditionItem implements IAstroEventRuleConditionItem<AbstractRuleItem> {

    // --------------------------------------------------------------- Constructors

    public AstroEventRuleConditionItem() {}

    public AstroEventRuleConditionItem(AbstractRuleItem stateItem, Set<Weekday> values, int offset) {
        // Uses the parent constructor that takes a value type, so the type is ASTRO_EVENT instead
        // of the parent's WEEKDAY default.
        super(stateItem, values, ValueType.ASTRO_EVENT);
        this.offset = offset;
    };

    public AstroEventRuleConditionItem(String id, AbstractRuleItem stateItem, Set<Weekday> values, int offset) {
        super(stateItem, values, ValueType.ASTRO_EVENT);
        this.offset = offset;
        // Assigned after super returns, so it replaces the random id the base class generated.
        this.id = id;
    }

    /**
     * Stays 0 when the no-argument constructor is used.
     */
    private int offset;

    // --------------------------------------------------------------- Getter and Setter

    @Override
    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
