package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.internallink;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.LightInputAction;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

/**
 * Request to reconfigure the <b>Light Input Action</b> of an <b>Internal Link</b>.
 */
public interface ISetInternalLinkLightInputActionRequest extends IChannelBasedDeviceRequest {

    /**
     * Returns the new Light Input Action for the Internal Link.
     *
     * @return the new <b>Light Input Action</b>.
     */
    @NotNull
    LightInputAction getLightInputAction();
}
