/*
 * Defines a channel-based device request that sets the acoustic alarm timing, typed by the value
 * nested in IFeatureAcousticAlarmTiming; a null value fails Bean Validation.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticAlarmTiming;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetAcousticAlarmTimingRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IFeatureAcousticAlarmTiming.AcousticAlarmTiming getAcousticAlarmTiming();
}
