/*
 * Defines a channel-based device request that sets an action parameter, typed by the value nested
 * in IFeatureActionParameter from the device model.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureActionParameter;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetActionParameterRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IFeatureActionParameter.ActionParameter getActionParameter();
}
