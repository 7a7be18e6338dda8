package de.eq3.pscc.android.api.dto.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.rule.IDeleteOutdoorClimateSensorRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Set;

/**
 * Request object to quit the usage of an outdoor climate sensor for the given groups.
 */
public class DeleteOutdoorClimateSensor implements CallbackMarker, IDeleteOutdoorClimateSensorRequest {

    private Set<String> groupIds;

    /**
     * The set is held by reference and returned as is. Later changes by the caller are visible,
     * and null passes through.
     */
    public DeleteOutdoorClimateSensor(final Set<String> groupIds) {
        this.groupIds = groupIds;
    }

    @Override
    public Set<String> getGroupIds() {
        return groupIds;
    }
}
