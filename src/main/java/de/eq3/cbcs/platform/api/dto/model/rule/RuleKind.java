package de.eq3.cbcs.platform.api.dto.model.rule;

/**
 * List of rule types for the rule API.
 */
public enum RuleKind {

    /**
     * A simple rule type. It defines rules using basic operators and comparison values.
     */
    SIMPLE,

    /**
     * Kind for rule groups, which share the IBaseRule fields with simple rules.
     */
    GROUP

}
