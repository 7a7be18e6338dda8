package de.eq3.cbcs.platform.api.dto.model.devices.channels.device;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureRechargeableBatteryHealth;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSabotage;

/**
 * This interface defines the parent DeviceRechargeableWithSabotageChannel.
 *
 */
public interface IDeviceRechargeableWithSabotageChannel extends IDeviceBaseChannel, 
IFeatureSabotage, 
IFeatureRechargeableBatteryHealth {
}
