/*
 * Pairs a long event timestamp with a Number value. The concrete subtype of the value depends on
 * how the object was filled, so callers convert it with methods such as intValue or doubleValue
 * and must check it for null.
 */
package de.eq3.pscc.android.data.model.measuring;

public class MeasuringSeriesDataPoint {

    private long eventTimestamp;
    private Number value;

    public long getEventTimestamp() {
        return this.eventTimestamp;
    }

    public Number getValue() {
        return this.value;
    }
}
