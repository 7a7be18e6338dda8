/*
 * Lists four calendar period units from YEAR down to DAY; each ordinal follows this order.
 */
package period;

public enum Period2 {
    YEAR,
    MONTH,
    WEEK,
    DAY;
}
