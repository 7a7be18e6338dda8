/*
 * Defines a channel-based device request that sets the acoustic water alarm trigger, using the
 * value type nested in IFeatureAcousticWaterAlarmTrigger.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticWaterAlarmTrigger;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetAcousticWaterAlarmTriggerRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger getAcousticWaterAlarmTrigger();
}
