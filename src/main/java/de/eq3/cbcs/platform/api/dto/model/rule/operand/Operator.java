package de.eq3.cbcs.platform.api.dto.model.rule.operand;

/**
 * Defines the different verification operators for comparing values.
 */
public enum Operator {

    /**
     * Don't compare the value.
     */
    NO_CHECK,

    /**
     * Value must be equals comparison value.
     */
    EQUALS,

    /**
     * Value must not be equals comparison value.
     */
    NOT_EQUALS,

    /**
     * Value must be lesser than comparison value.
     */
    LESSER,

    /**
     * Value must be greater than comparison value.
     */
    GREATER,

    /**
     * Value must be lesser than comparison value or equals.
     */
    LESSER_EQUALS,

    /**
     * Value must be greater than comparison value or equals.
     */
    GREATER_EQUALS,

    /**
     * Value must be greater or equals lower limit and lesser or equals upper limit.
     */
    WITHIN,

    /**
     * Value must be greater than higher limit or lesser than lower limit.
     */
    NOT_WITHIN

}
