/*
 * Carries a rule group id together with the humidity threshold to set for that group; both values
 * are fixed in the constructor and returned by the interface getters.
 */
package de.eq3.pscc.android.api.dto.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.rule.ISetHumidityThresholdRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Request body to set the humidity threshold of a rule group.
 */
public class SetHumidityThreshold implements CallbackMarker, ISetHumidityThresholdRequest {

    private String groupId;
    private int humidityThreshold;

    /**
     * The threshold is a plain int with no range check, so negative or very large values are
     * stored and returned unchanged.
     */
    public SetHumidityThreshold(final String groupId, final int humidityThreshold) {
        this.groupId = groupId;
        this.humidityThreshold = humidityThreshold;
    }


    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public int getHumidityThreshold() {
        return humidityThreshold;
    }
}
