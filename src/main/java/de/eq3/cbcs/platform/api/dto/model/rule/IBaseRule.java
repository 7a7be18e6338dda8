package de.eq3.cbcs.platform.api.dto.model.rule;

import javax.validation.constraints.NotNull;

/**
 * Base interface for rules and rule groups.
 */
public interface IBaseRule {

    /**
     * Gets the unique id of the home the rule is assigned to.
     *
     * @return home id.
     */
    @NotNull
    String getHomeId();

    /**
     * <code>String</code> Rule id.
     *
     * @return The unique rule id.
     */
    @NotNull
    String getId();

    /**
     * Get the kind of the rule.
     *
     * @return rule type ({@link RuleKind}).
     */
    @NotNull
    RuleKind getType();

}
