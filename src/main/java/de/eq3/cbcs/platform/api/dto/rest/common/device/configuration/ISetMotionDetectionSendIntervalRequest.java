/*
 * Request contract that adds a motion detection send interval, of the nested SendInterval type
 * from IFeatureMotionDetectionSendInterval, to a channel-based device request. A null interval
 * fails Bean Validation.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMotionDetectionSendInterval;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetMotionDetectionSendIntervalRequest extends IChannelBasedDeviceRequest {

    @NotNull
    IFeatureMotionDetectionSendInterval.SendInterval getMotionDetectionSendInterval();
}
