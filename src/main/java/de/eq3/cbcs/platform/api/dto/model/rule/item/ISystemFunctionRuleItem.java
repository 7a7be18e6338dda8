package de.eq3.cbcs.platform.api.dto.model.rule.item;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;

import javax.validation.constraints.NotNull;

/**
 * Interface for rule items that reference a system function (e.g. the status of the presence detection or abnormal humidity detection).
 */
public interface ISystemFunctionRuleItem extends IBaseRuleItem {

    /**
     * Get the reference to the system function item (e.g. the sub-condition "presence").
     *
     * @return the function as a String value.
     */
    String getFunction();

    /**
     * Gets the rule item solution for this system function rule item.
     *
     * @return rule item solution.
     */
    @NotNull
    FunctionCategory getSolution();

}
