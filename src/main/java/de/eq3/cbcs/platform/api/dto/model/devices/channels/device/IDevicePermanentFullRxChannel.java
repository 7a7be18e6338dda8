package de.eq3.cbcs.platform.api.dto.model.devices.channels.device;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePermanentFullRx;

/**
 * This interface represents the DevicePermanentFullRxChannel channel.
 *
 */
public interface IDevicePermanentFullRxChannel extends IDeviceBaseChannel, 
IFeaturePermanentFullRx
 {
}
