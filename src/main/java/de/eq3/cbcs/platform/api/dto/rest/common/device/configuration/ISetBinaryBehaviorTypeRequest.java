/*
 * Defines a channel-based device request that sets the binary behavior type, reusing the value
 * type nested in IFeatureBinaryBehaviorType.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBinaryBehaviorType;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetBinaryBehaviorTypeRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IFeatureBinaryBehaviorType.BinaryBehaviorType getBinaryBehaviorType();
}
