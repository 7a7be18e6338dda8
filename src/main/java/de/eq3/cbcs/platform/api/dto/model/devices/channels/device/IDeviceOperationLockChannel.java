package de.eq3.cbcs.platform.api.dto.model.devices.channels.device;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureOperationLockActive;

/**
 * This interface defines the parent DeviceOperationLockChannel.
 *
 */
public interface IDeviceOperationLockChannel extends IDeviceBaseChannel, 
IFeatureOperationLockActive {
}
