/*
 * Defines a channel-based device request that sets the hold time; its type is nested in
 * IOptionalFeatureHoldTime, not in an IFeature interface.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureHoldTime;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetHoldTimeRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IOptionalFeatureHoldTime.HoldTime getHoldTime();
}
