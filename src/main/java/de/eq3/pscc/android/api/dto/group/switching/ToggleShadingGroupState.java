/*
 * Request to toggle a group's shading state; it carries only the id, which is handed to the
 * GroupRequest constructor, and adds no fields of its own.
 */
package de.eq3.pscc.android.api.dto.group.switching;

import de.eq3.cbcs.platform.api.dto.rest.common.group.switching.IToggleShadingStateRequest;
import de.eq3.pscc.android.api.dto.group.GroupRequest;

/**
 * Toggles the shading state of a group
 */
public class ToggleShadingGroupState extends GroupRequest implements IToggleShadingStateRequest {

    public ToggleShadingGroupState(final String id) {
        super(id);
    }

}
