/*
 * Immutable request that sends, for one group, a map from channel identifiers to sensor-specific
 * parameter objects, typed through the platform interface with the app's own channel and parameter
 * classes.
 */
package de.eq3.pscc.android.api.dto.group.linked.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.group.linked.configuration.ISetSensorSpecificParameterRequest;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.parameter.BaseSensorSpecificParameter;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Map;

public class SetSensorSpecificParameterRequest implements CallbackMarker, ISetSensorSpecificParameterRequest<ChannelIdentifier, BaseSensorSpecificParameter> {

    private final String groupId;
    /**
     * Holds the caller's map reference itself, so later changes to that map show through the
     * getter, and a null map is stored as null.
     */
    private final Map<ChannelIdentifier, BaseSensorSpecificParameter> sensorSpecificParameters;

    public SetSensorSpecificParameterRequest(String groupId, Map<ChannelIdentifier, BaseSensorSpecificParameter> sensorSpecificParameters) {
        this.groupId = groupId;
        this.sensorSpecificParameters = sensorSpecificParameters;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public Map<ChannelIdentifier, BaseSensorSpecificParameter> getSensorSpecificParameters() {
        // Returns the same map instance that was passed to the constructor, not a copy.
        return sensorSpecificParameters;
    }

}
