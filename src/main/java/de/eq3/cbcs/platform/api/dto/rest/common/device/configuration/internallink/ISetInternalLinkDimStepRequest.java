package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.internallink;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

/**
 * Request for setting a <b>Dim Step</b> for an internal link.
 */
public interface ISetInternalLinkDimStepRequest extends IChannelBasedDeviceRequest {

    /**
     * Returns the new <b>Dim Step</b> for the internal link.
     *
     * @return the new <b>Dim Step</b>.
     */
    @NotNull
    double getDimStep();
}
