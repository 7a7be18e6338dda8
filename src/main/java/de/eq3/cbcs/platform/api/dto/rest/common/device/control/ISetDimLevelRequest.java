package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

/**
 * Request for setting a <b>Dim Level</b> for a given device.
 */
public interface ISetDimLevelRequest extends IChannelBasedDeviceRequest {

    /**
     * Returns the <b>Dim Level</b> to set.
     *
     * @return the <b>Dim Level</b>.
     */
    @NotNull
    double getDimLevel();
}
