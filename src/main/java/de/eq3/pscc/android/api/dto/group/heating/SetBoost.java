/*
 * Request that switches boost on or off for a heating group: true asks for boost, false turns it
 * off, and isBoost returns the flag.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetBoostRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetBoost implements CallbackMarker, ISetBoostRequest{
    private final String groupId;
    private final boolean boost;

    public SetBoost(String groupId, boolean boost) {
        this.groupId = groupId;
        this.boost = boost;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public boolean isBoost() {
        return boost;
    }
}
