package de.eq3.cbcs.platform.api.dto.model.rule.item;

import javax.validation.constraints.NotNull;

/**
 * Interface for rule items that are based on a timer or sunrise/sunset functionality.
 */
public interface ITimeRuleItem extends IBaseRuleItem {

    /**
     * Get the reference to the timer or sunset/sunrise item (e.g. the sub-condition "weekday").
     *
     * @return the function reference as a String value.
     */
    @NotNull
    String getFunction();

}
