package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.internallink;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

/**
 * Request to reconfigure the <b>(Primary) Shading Position</b> of an <b>Internal Link</b>.
 */
public interface ISetInternalLinkPrimaryShadingPositionRequest extends IChannelBasedDeviceRequest {

    /**
     * Returns the new (primary) Shading Position for the Internal Link.
     *
     * @return the new (primary) <b>Shading Position</b>.
     */
    @NotNull
    double getPrimaryShadingPosition();
}
