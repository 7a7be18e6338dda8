/*
 * Defines a channel-based device request that sets the contact type, reusing the value type nested
 * in IFeatureContactType.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureContactType;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetContactTypeRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IFeatureContactType.ContactType getContactType();
}
