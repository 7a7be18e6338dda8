/*
 * Defines a channel-based device request that sets the alarm contact type, reusing the type nested
 * in IFeatureAlarmContactType; null fails Bean Validation.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAlarmContactType;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetAlarmContactTypeRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IFeatureAlarmContactType.AlarmContactType getAlarmContactType();
}
