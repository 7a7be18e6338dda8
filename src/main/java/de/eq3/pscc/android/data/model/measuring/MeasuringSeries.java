/*
 * Holds one series of measured values: account, request and series ids, the attribute name, the
 * aggregation period, the from and till timestamps, and a list of data points. It has only
 * getters, so reflection-based code fills the fields. Unset longs read 0, unset references read
 * null, and getEntries returns the stored list itself.
 */
package de.eq3.pscc.android.data.model.measuring;

import period.Period2;

import java.util.List;

public class MeasuringSeries {

    private String accountId;
    private Period2 aggregationType;
    private String attribute;
    /**
     * Points keep the order in which they were stored; nothing here sorts them or checks them
     * against fromTimestamp and tillTimestamp.
     */
    private List<MeasuringSeriesDataPoint> entries;
    private long fromTimestamp;
    private String id;
    private String requestId;
    private long tillTimestamp;

    public String getAccountId() {
        return this.accountId;
    }

    public Period2 getAggregationType() {
        return this.aggregationType;
    }

    public String getAttribute() {
        return this.attribute;
    }

    public List<MeasuringSeriesDataPoint> getEntries() {
        return this.entries;
    }

    public long getFromTimestamp() {
        return this.fromTimestamp;
    }

    public String getId() {
        return this.id;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public long getTillTimestamp() {
        return this.tillTimestamp;
    }
}
