/*
 * Defines a channel-based device request that sets the acoustic alarm signal; the values it can
 * carry are those of the type nested in IFeatureAcousticAlarmSignal.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticAlarmSignal;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetAcousticAlarmSignalRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IFeatureAcousticAlarmSignal.AcousticAlarmSignal getAcousticAlarmSignal();
}
