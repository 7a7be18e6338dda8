/*
 * Request contract that adds an in-app water alarm trigger, of the nested InAppWaterAlarmTrigger
 * type from IFeatureInAppWaterAlarmTrigger, to a channel-based device request. Bean Validation
 * rejects the request when the trigger is null.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureInAppWaterAlarmTrigger;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetInAppWaterAlarmTriggerRequest extends IChannelBasedDeviceRequest {

    @NotNull
    IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger getInAppWaterAlarmTrigger();
}
