/*
 * Defines a channel-based device request carrying one boolean flag that disables the acoustic
 * channel state.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

public interface ISetAcousticChannelstateDisabledRequest extends IChannelBasedDeviceRequest {
    /**
     * No validation constraint is declared on this getter; a primitive boolean cannot be null.
     */
    public boolean isAcousticChannelstateDisabled();
}
