/*
 * Carries measurement series descriptors plus the callback and request ids of its exchange. It has
 * no constructor arguments or setters, so its private fields can only be filled by reflection;
 * otherwise every getter returns null.
 */
package de.eq3.pscc.android.api.dto.measuring;

import de.eq3.pscc.android.data.model.measuring.MeasurementSeriesDescriptor;

import java.util.List;

public class ListAllMeasurementsResponse
{
    private List<MeasurementSeriesDescriptor> measurementSeriesDescriptors;

    private String callbackId;
    private String requestId;

    public String getCallbackId()
    {
        return callbackId;
    }

    public List<MeasurementSeriesDescriptor> getMeasurementSeriesDescriptors()
    {
        return measurementSeriesDescriptors;
    }

    public String getRequestId()
    {
        return requestId;
    }
}
