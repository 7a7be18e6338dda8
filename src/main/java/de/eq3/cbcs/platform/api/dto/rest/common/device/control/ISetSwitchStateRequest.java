package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

/**
 * Request to set a <b>Switch State</b> of a given device.
 */
public interface ISetSwitchStateRequest extends IChannelBasedDeviceRequest {

    /**
     * Returns if the switch should be on or off.
     *
     * @return the <b>Switch State</b> to set.
     */
    @NotNull boolean isOn();
}
