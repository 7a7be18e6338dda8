/*
 * Carries a rule group id together with the temperature threshold to set for that group; both
 * values are fixed in the constructor and returned by the interface getters.
 */
package de.eq3.pscc.android.api.dto.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.rule.ISetTemperatureThresholdRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Request body to set the temperature threshold of a rule group.
 */
public class SetTemperatureThreshold implements CallbackMarker, ISetTemperatureThresholdRequest {

    private final String groupId;

    private final double temperatureThreshold;

    /**
     * The threshold is a double taken without any check, so negative, infinite or NaN values are
     * stored and returned unchanged.
     */
    public SetTemperatureThreshold(final String groupId, final double temperatureThreshold) {
        this.groupId = groupId;
        this.temperatureThreshold = temperatureThreshold;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public double getTemperatureThreshold() {
        return temperatureThreshold;
    }
}
