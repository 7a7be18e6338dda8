/*
 * Request contract that pairs a notification sound type, of the nested SoundType from
 * IFeatureNotificationSoundType, with a high-to-low boolean on a channel-based device request.
 * Bean Validation rejects a null sound type.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureNotificationSoundType;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetNotificationSoundTypeRequest extends IChannelBasedDeviceRequest {

    @NotNull
    IFeatureNotificationSoundType.SoundType getNotificationSoundType();

    @NotNull
    boolean isHighToLow();
}
