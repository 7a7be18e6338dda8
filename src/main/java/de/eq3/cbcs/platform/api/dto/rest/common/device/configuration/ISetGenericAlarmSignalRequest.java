/*
 * Defines a channel-based device request that sets the generic alarm signal, using the value type
 * nested in IFeatureGenericAlarmSignal.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureGenericAlarmSignal;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetGenericAlarmSignalRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IFeatureGenericAlarmSignal.GenericAlarmSignal getGenericAlarmSignal();
}
