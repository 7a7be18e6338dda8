package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.internallink;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.ShadingInputAction;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

/**
 * Request to reconfigure the <b>Shading Input Action</b> of an <b>Internal Link</b>.
 */
public interface ISetInternalLinkShadingInputActionRequest extends IChannelBasedDeviceRequest {

    /**
     * Returns the new Shading Input Action for the Internal Link.
     *
     * @return the new <b>Shading Input Action</b>.
     */
    @NotNull
    ShadingInputAction getShadingInputAction();
}
