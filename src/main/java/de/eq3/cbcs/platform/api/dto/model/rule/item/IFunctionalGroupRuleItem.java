package de.eq3.cbcs.platform.api.dto.model.rule.item;

import javax.validation.constraints.NotNull;

/**
 * Interface for rule items that reference a functional group and optionally a functional group channel.
 */
public interface IFunctionalGroupRuleItem extends IBaseRuleItem {

    /**
     * Get the functional group id that is referenced by this item.
     *
     * @return the functional group id.
     */
    @NotNull
    String getGroupId();

    /**
     * Get the rule item subcategory (like "lock-commmands", "lock-values", "heating-thermostatState") for functional group values.
     *
     * @return <code>String</code> subcategory of related items category.
     */
    String getSubCategory();

}
