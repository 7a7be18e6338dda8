/*
 * Lists four ways to aggregate a value: current, minimum, maximum or average.
 */
package de.eq3.cbcs.platform.api.dto.model.common;

public enum ValueAggregation {

    CURRENT_VALUE,
    MIN_VALUE,
    MAX_VALUE,
    AVERAGE_VALUE
}
