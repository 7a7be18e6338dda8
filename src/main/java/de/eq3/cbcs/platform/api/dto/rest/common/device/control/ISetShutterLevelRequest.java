package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

/**
 * Request for setting a <b>Shutter</b> level.
 */
public interface ISetShutterLevelRequest extends IChannelBasedDeviceRequest {

    /**
     * Returns the <b>Shutter Level</b> to set for the shutter drive.
     *
     * @return the <b>Shutter Level</b> to set.
     */
    @NotNull
    double getShutterLevel();
}
