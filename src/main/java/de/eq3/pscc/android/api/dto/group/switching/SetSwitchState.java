/*
 * Request that switches a group on or off, holding the group id and the target state.
 */
package de.eq3.pscc.android.api.dto.group.switching;

import de.eq3.cbcs.platform.api.dto.rest.common.group.switching.ISetSwitchStateRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Sets the switch state of a group
 */
public class SetSwitchState implements CallbackMarker, ISetSwitchStateRequest {

    private final String groupId;
    private final Boolean on;

    public SetSwitchState(final String groupId, final Boolean on) {
        this.groupId = groupId;
        this.on = on;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public boolean isOn() {
        // The stored Boolean is unboxed here, so a null passed to the constructor throws a
        // NullPointerException on this call.
        return on;
    }

}
