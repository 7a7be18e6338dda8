package de.eq3.cbcs.platform.api.dto.model.rule.item;

import javax.validation.constraints.NotNull;

/**
 * Generic interface for any type of rule items items.
 */
public interface IBaseRuleItem {

    /**
     * Get the category of a rule item (like "general", "heating", "security" for system functions).
     *
     * @return <code>String</code> category of related items category.
     */
    @NotNull
    String getCategory();

    /**
     * Get the rule item type.
     *
     * @return {@link RuleItemType} Returns the type of rule items.
     */
    @NotNull
    RuleItemType getType();

}
