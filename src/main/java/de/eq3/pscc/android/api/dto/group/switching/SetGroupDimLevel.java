/*
 * Holds a group id and a target dim level for a dim-level request; both are set once in the
 * constructor and only read back through the interface getters.
 */
package de.eq3.pscc.android.api.dto.group.switching;

import de.eq3.cbcs.platform.api.dto.rest.common.group.switching.ISetDimLevelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Sets the dim level of a group
 */
public class SetGroupDimLevel implements CallbackMarker, ISetDimLevelRequest {

    private final String groupId;
    /**
     * Stored as given, with no range check on the value.
     */
    private final double dimLevel;

    public SetGroupDimLevel(final String groupId, final double dimLevel) {
        this.groupId = groupId;
        this.dimLevel = dimLevel;
    }

    @Override
    public double getDimLevel() {
        return dimLevel;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

}
