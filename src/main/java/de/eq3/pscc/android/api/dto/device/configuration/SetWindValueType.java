/*
 * Immutable request that carries a ValueAggregation choice for wind values plus a device id and
 * channel index. All three are set once in the constructor and read through the getters of
 * ISetWindValueTypeRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.common.ValueAggregation;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetWindValueTypeRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetWindValueType implements CallbackMarker, ISetWindValueTypeRequest {

    private final ValueAggregation windValueType;
    private final String deviceId;
    private final int channelIndex;

    /**
     * Unlike the sibling requests, the aggregation comes before the id and index here. A null
     * aggregation is stored as is.
     */
    public SetWindValueType(ValueAggregation windValueType, String deviceId, int channelIndex) {
        this.windValueType = windValueType;
        this.deviceId = deviceId;
        this.channelIndex = channelIndex;
    }

    @Override
    public int getChannelIndex() {
        return channelIndex;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public ValueAggregation getWindValueType() {
        return windValueType;
    }
}
