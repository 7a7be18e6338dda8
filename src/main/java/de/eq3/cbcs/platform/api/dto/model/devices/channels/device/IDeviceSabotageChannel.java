package de.eq3.cbcs.platform.api.dto.model.devices.channels.device;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSabotage;

/**
 * This interface defines the parent DeviceSabotageChannel.
 *
 */
public interface IDeviceSabotageChannel extends IDeviceBaseChannel, 
IFeatureSabotage {

}
