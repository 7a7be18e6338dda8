package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

/**
 * Request to set a (primary) <b>Shading Level</b> to a given device.
 */
public interface ISetPrimaryShadingLevelRequest extends IChannelBasedDeviceRequest {

    /**
     * Returns the (primary) <b>Shading Level</b> to set.
     *
     * @return the (primary) <b>Shading Level</b>.
     */
    @NotNull
    double getPrimaryShadingLevel();
}
