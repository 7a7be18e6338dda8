package de.eq3.cbcs.platform.api.dto.model.devices.channels.device;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureIncorrectPosition;

/**
 * This interface defines the parent DeviceIncorrectPositionedChannel.
 *
 */
public interface IDeviceIncorrectPositionedChannel extends IDeviceBaseChannel, 
IFeatureIncorrectPosition {
}
