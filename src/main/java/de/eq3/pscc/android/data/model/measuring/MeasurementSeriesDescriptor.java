package de.eq3.pscc.android.data.model.measuring;

/**
 * Describes one measurement series: its id (the id of the measured device) and the timestamp of its
 * first value, null while it holds none.
 */
public class MeasurementSeriesDescriptor {

    private String id;
    private Long first;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getFirst() {
        return first;
    }

    public void setFirst(Long first) {
        this.first = first;
    }
}
