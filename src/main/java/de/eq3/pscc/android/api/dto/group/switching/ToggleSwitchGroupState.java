/*
 * Request to toggle a group's switch state; only the group id is carried, via the GroupRequest
 * constructor, with no added state.
 */
package de.eq3.pscc.android.api.dto.group.switching;

import de.eq3.cbcs.platform.api.dto.rest.common.group.switching.IToggleSwitchStateRequest;
import de.eq3.pscc.android.api.dto.group.GroupRequest;

/**
 * Toggles the switch state of a group
 */
public class ToggleSwitchGroupState extends GroupRequest implements IToggleSwitchStateRequest {

    public ToggleSwitchGroupState(final String id) {
        super(id);
    }

}
