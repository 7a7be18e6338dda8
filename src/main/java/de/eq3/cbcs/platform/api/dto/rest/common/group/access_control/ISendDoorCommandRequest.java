package de.eq3.cbcs.platform.api.dto.rest.common.group.access_control;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

/**
 * DTO providing the data for sending a door command.
 */
public interface ISendDoorCommandRequest extends IGroupRequest {

    /**
     * Gets the door command to be sent.
     *
     * @return door command
     */
    IFeatureGarageDoorState.GarageDoorCommand getDoorCommand();
}
