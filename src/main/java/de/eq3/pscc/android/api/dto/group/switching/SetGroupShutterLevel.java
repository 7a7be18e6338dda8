/*
 * Request that sets a group's shutter level, carrying the group id and the level in final fields;
 * it is marked deprecated and is the base class that SetGroupSlatsLevel extends.
 */
package de.eq3.pscc.android.api.dto.group.switching;

import de.eq3.cbcs.platform.api.dto.rest.common.group.ISetShutterLevelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Sets the shutter level of a group
 */
@Deprecated
public class SetGroupShutterLevel implements CallbackMarker, ISetShutterLevelRequest {

    private final String groupId;
    /**
     * Kept as given, with no range check.
     */
    private final double shutterLevel;

    public SetGroupShutterLevel(final String groupId, final double shutterLevel) {
        this.groupId = groupId;
        this.shutterLevel = shutterLevel;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public double getShutterLevel() {
        return shutterLevel;
    }

}
