/*
 * A condition of value type ASTRO_PERIOD that stores a start and an end, each as a boolean flag
 * plus an hour and a minute. Both constructors copy all six values; only the no-argument
 * constructor keeps the field defaults. Getters and setters expose each value on its own, with no
 * cross-checks between start and end.
 */
package de.eq3.pscc.android.data.model.rule.value.condition;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.cbcs.platform.api.dto.model.rule.value.condition.IAstroPeriodRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;

public class AstroPeriodRuleConditionItem extends AbstractRuleConditionItem implements IAstroPeriodRuleConditionItem<AbstractRuleItem> {

    // --------------------------------------------------------------- Constructors

    public AstroPeriodRuleConditionItem() {
    }

    public AstroPeriodRuleConditionItem(AbstractRuleItem stateItem, boolean startSunrise, int startHour, int startMinute, boolean endSunset, int endHour, int endMinute) {
        // Hours and minutes are stored exactly as passed; nothing here limits them to 0–23 or
        // 0–59, or requires the end to come after the start.
        super(stateItem, ValueType.ASTRO_PERIOD);
        this.startSunrise = startSunrise;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endSunset = endSunset;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    public AstroPeriodRuleConditionItem(String id, AbstractRuleItem stateItem, boolean startSunrise, int startHour, int startMinute, boolean endSunset, int endHour, int endMinute) {
        super(stateItem, ValueType.ASTRO_PERIOD);
        this.startSunrise = startSunrise;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endSunset = endSunset;
        this.endHour = endHour;
        this.endMinute = endMinute;
        // Set last, so the caller's id replaces the random one from the base class.
        this.id = id;
    }

    // --------------------------------------------------------------- Overwritten methods

    @Override
    public int getEndHour() {
        return endHour;
    }

    @Override
    public int getEndMinute() {
        return endMinute;
    }

    @Override
    public int getStartHour() {
        return startHour;
    }

    @Override
    public int getStartMinute() {
        return startMinute;
    }

    @Override
    public boolean isEndSunset() {
        return endSunset;
    }

    @Override
    public boolean isStartSunrise() {
        return startSunrise;
    }

    @Override
    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    @Override
    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    @Override
    public void setEndSunset(boolean endSunset) {
        this.endSunset = endSunset;
    }

    @Override
    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    @Override
    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    @Override
    public void setStartSunrise(boolean startSunrise) {
        this.startSunrise = startSunrise;
    }

    /**
     * These initialisers run after super() and before each constructor body, even though they are
     * declared below the constructors. Constructor arguments therefore overwrite them, and only
     * the no-argument constructor keeps both flags true with 8:00 and 18:00.
     */
    private boolean startSunrise = true;
    private int startHour = 8;
    private int startMinute = 0;
    private boolean endSunset = true;
    private int endHour = 18;
    private int endMinute = 0;

}
