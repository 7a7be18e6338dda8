package de.eq3.cbcs.platform.api.dto.rest.common.device.security;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelGroupBasedDeviceRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for assigning a channel group to a door lock specific function.
 */
public interface IAssignChannelGroupToDoorLockSpecificFunctionRequest extends IChannelGroupBasedDeviceRequest {

    /**
     * Gets the function to be assigned to the given channel group.
     *
     * @return function to be assigned to the given channel group.
     */
    @NotNull
    String getFunction();
}
