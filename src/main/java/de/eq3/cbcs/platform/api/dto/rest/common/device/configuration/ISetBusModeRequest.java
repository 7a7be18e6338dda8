/*
 * Defines a channel-based device request that sets the bus mode, using the value type nested in
 * IFeatureBusMode from the device model.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBusMode;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetBusModeRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IFeatureBusMode.BusMode getBusMode();
}
