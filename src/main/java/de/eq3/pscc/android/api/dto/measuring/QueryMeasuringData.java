/*
 * Request naming a target id, an attribute, a Period2 aggregation type and a time window bounded
 * by two long timestamps; it is a CallbackMarker. The constructor sets each field once, and the
 * getters only read them.
 */
package de.eq3.pscc.android.api.dto.measuring;

import de.eq3.pscc.android.service.marker.CallbackMarker;

import period.Period2;

public class QueryMeasuringData
        implements
        CallbackMarker
{
    private String id;
    private Period2 aggregationType;
    private long fromTimestamp;
    private long tillTimestamp;
    private String attribute;

    /**
     * Values are stored as given; nothing checks that fromTimestamp is at most tillTimestamp or
     * that the references are non-null.
     */
    public QueryMeasuringData(String id, Period2 aggregationType, long fromTimestamp, long tillTimestamp, String attribute)
    {
        this.id = id;
        this.aggregationType = aggregationType;
        this.fromTimestamp = fromTimestamp;
        this.tillTimestamp = tillTimestamp;
        this.attribute = attribute;
    }


    public Period2 getAggregationType()
    {
        return aggregationType;
    }

    public String getAttribute()
    {
        return attribute;
    }

    public long getFromTimestamp()
    {
        return fromTimestamp;
    }

    public String getId()
    {
        return id;
    }

    public long getTillTimestamp()
    {
        return tillTimestamp;
    }
}
