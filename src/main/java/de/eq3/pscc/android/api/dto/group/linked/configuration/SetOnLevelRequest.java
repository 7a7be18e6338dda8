/*
 * Immutable request carrying a group id and an on-level value, exposed through the platform's
 * on-level request interface and tagged with the callback marker interface.
 */
package de.eq3.pscc.android.api.dto.group.linked.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.group.linked.configuration.ISetOnLevelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetOnLevelRequest implements CallbackMarker, ISetOnLevelRequest {

    private final String groupId;
    /**
     * Stored exactly as given; the constructor applies no range check to the level.
     */
    private final double onLevel;

    public SetOnLevelRequest(String groupId, double onLevel) {
        this.groupId = groupId;
        this.onLevel = onLevel;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public double getOnLevel() {
        return onLevel;
    }

}
