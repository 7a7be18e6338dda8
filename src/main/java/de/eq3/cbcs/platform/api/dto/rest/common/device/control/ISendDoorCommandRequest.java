package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

/**
 * Request for sending a command to the garage door controller.
 */
public interface ISendDoorCommandRequest extends IChannelBasedDeviceRequest {

    /**
     * Returns the garage door command to send.
     *
     * @return the command to send.
     * @see IFeatureGarageDoorState.GarageDoorCommand
     */
    IFeatureGarageDoorState.GarageDoorCommand getDoorCommand();
}
