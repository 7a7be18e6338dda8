package de.eq3.cbcs.platform.api.dto.rest.common.device.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelGroupBasedDeviceRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for assigning a channel group to a remote control specific function.
 */
public interface IAssignChannelGroupToRemoteControlSpecificFunctionRequest extends IChannelGroupBasedDeviceRequest {

    /**
     * Gets the function to be assigned.
     *
     * @return function to be assigned
     */
    @NotNull
    String getFunction();
}
