/*
 * Carries a rule group id together with the wind speed threshold to set for that group; both
 * values are fixed in the constructor and returned by the interface getters.
 */
package de.eq3.pscc.android.api.dto.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.rule.ISetWindSpeedThresholdRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Request body to set the wind speed threshold of a rule group.
 */
public class SetWindSpeedThreshold implements CallbackMarker, ISetWindSpeedThresholdRequest {

    private final String groupId;

    private final double windSpeedThreshold;

    /**
     * The threshold is a double taken without any check, so negative, infinite or NaN values are
     * stored and returned unchanged.
     */
    public SetWindSpeedThreshold(final String groupId, final double windSpeedThreshold) {
        this.groupId = groupId;
        this.windSpeedThreshold = windSpeedThreshold;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public double getWindSpeedThreshold() {
        return windSpeedThreshold;
    }
}
