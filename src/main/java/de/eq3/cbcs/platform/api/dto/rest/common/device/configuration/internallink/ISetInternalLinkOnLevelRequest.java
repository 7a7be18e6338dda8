package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.internallink;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

/**
 * Request for setting an <b>On Level</b> for an internal link.
 */
public interface ISetInternalLinkOnLevelRequest extends IChannelBasedDeviceRequest {

    /**
     * Returns the new <b>On Level</b> for the internal link.
     *
     * @return the new <b>On Level</b>.
     */
    @NotNull
    double getOnLevel();
}
