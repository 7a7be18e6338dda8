package de.eq3.cbcs.platform.api.dto.model.rule;

import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * Rule meta data object.
 */
public interface IRuleMetaData extends IBaseRule {

    /**
     * Gets the rule label (display name).
     *
     * @return the rule label (display name)
     */
    @NotNull
    String getLabel();

    /**
     * Gets rule error categories.
     * Returned error categories could be empty or must not match with rule items.
     *
     * @return rule error categories.
     */
    @NotNull
    Set<Object> getRuleErrorCategories();

    /**
     * Gets the rule's active state.
     *
     * @return rule active state.
     */
    @NotNull
    boolean isActive();
}
